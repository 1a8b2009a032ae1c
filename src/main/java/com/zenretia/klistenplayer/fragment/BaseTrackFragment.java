package com.zenretia.klistenplayer.fragment;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.adapter.list.AlbumTrackAdapter;
import com.zenretia.klistenplayer.listener.CommonCursorListener;
import com.zenretia.klistenplayer.listener.OnListFuncClickListener;
import com.zenretia.klistenplayer.manager.MusicUtils;

/**
 * A page of songs queried from MediaStore through AlbumTrackAdapter. A tap plays the list from
 * that song, a row's button adds its song to a playlist; the page shows the song count.
 */
public abstract class BaseTrackFragment extends BaseFragment implements OnListFuncClickListener, CommonCursorListener {

    protected static final String MUSIC_WHERE = MediaStore.Audio.Media.TITLE + " != '' AND " + MediaStore.Audio.Media.IS_MUSIC + " != 0";

    protected AlbumTrackAdapter adapter;
    protected Cursor mCursor;

    /**
     * Gives the list its adapter, whose query handler reports to this page.
     */
    protected void initTrackList(ListView lv) {
        adapter = new AlbumTrackAdapter(getActivity(), R.layout.item_list_track, null, this, this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicked(position);
            }
        });
    }

    /**
     * Shows the song count text in the page's header.
     */
    protected abstract void setSongCount(String cnt);

    @Override
    public void receivedTrackCursor(Cursor cursor) {
        if (adapter == null) {
            if (cursor != null) cursor.close();
            return;
        }
        adapter.changeCursor(cursor);
        setSongCount(getString(R.string.str_song_cnt, String.valueOf(cursor == null ? 0 : cursor.getCount())));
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
