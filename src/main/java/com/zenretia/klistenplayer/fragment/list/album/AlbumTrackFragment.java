package com.zenretia.klistenplayer.fragment.list.album;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.adapter.list.AlbumTrackAdapter;
import com.zenretia.klistenplayer.constant.ConstKey;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.databinding.FragmentAlbumTrackBinding;
import com.zenretia.klistenplayer.fragment.BaseFragment;
import com.zenretia.klistenplayer.listener.CommonCursorListener;
import com.zenretia.klistenplayer.listener.OnListFuncClickListener;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.manager.SongManager;

/**
 * The songs of one album, by track number. A tap plays the album from that song, a row's button
 * adds its song to a playlist.
 */
public class AlbumTrackFragment extends BaseFragment implements OnListFuncClickListener, CommonCursorListener {

    private final String[] mCols = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION};

    private FragmentAlbumTrackBinding binding;
    private AlbumTrackAdapter adapter;
    private Cursor mCursor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAlbumTrackBinding.inflate(inflater, container, false);
        SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.ALBUM_SONG;
        String album = getArguments().getString(ConstKey.KEY_ALBUM_NM);
        binding.headerAlbumCnt.tvAlbumNm.setText(album);
        adapter = new AlbumTrackAdapter(getActivity(), R.layout.item_list_track, null, this, this);
        binding.lv.setAdapter(adapter);
        binding.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicked(position);
            }
        });
        adapter.getQueryHandler().doQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mCols,
                MediaStore.Audio.Media.TITLE + " != '' AND " + MediaStore.Audio.Media.IS_MUSIC + " != 0 AND "
                        + MediaStore.Audio.Media.ALBUM + " = ?", new String[]{album},
                MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY, true);
        return binding.getRoot();
    }

    @Override
    public void receivedTrackCursor(Cursor cursor) {
        if (adapter == null) {
            if (cursor != null) cursor.close();
            return;
        }
        adapter.changeCursor(cursor);
        binding.headerAlbumCnt.tvSongCnt.setText(getString(R.string.str_song_cnt, String.valueOf(cursor == null ? 0 : cursor.getCount())));
    }

    @Override
    public void setCurrentCursor(Cursor cursor) {
        mCursor = cursor;
    }

    @Override
    public Cursor getCurrentCursor() {
        return mCursor;
    }

    @Override
    public void onItemClicked(int aPosition) {
        if (mCursor == null || mCursor.getCount() == 0) return;
        MusicUtils.playAll(getActivity(), mCursor, aPosition);
    }

    @Override
    public void onAddClicked(String aUnique, int aPos) {
        if (mCursor == null || !mCursor.moveToPosition(aPos)) return;
        getBaseActivity().addPlayListDialog(aUnique, mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
    }

    @Override
    public void onDestroyView() {
        adapter.changeCursor(null);
        adapter = null;
        super.onDestroyView();
    }
}
