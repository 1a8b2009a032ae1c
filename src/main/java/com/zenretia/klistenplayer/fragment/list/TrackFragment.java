package com.zenretia.klistenplayer.fragment.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.databinding.FragmentTrackBinding;
import com.zenretia.klistenplayer.fragment.BaseTrackFragment;

/**
 * Songs page: every song of the media library. A tap plays the list from that song; the row's
 * detail button opens the track menu (add to playlist, delete).
 */
public class TrackFragment extends BaseTrackFragment {

    private final String TAG = TrackFragment.class.getName();

    static final String[] TRACK_COLS = new String[]{
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION
    };

    private FragmentTrackBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTrackBinding.inflate(inflater, container, false);
        initTrackList(binding.lv);
        refreshTrackList();
        return binding.getRoot();
    }

    /**
     * Reads the library again: this page's songs, and SongManager's lists for the other pages.
     */
    public void refreshTrackList() {
        if (adapter == null) return;
        KPLog.d(TAG, "refreshTrackList");
        getBaseActivity().startScanService();
        adapter.getQueryHandler().doQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, TRACK_COLS, MUSIC_WHERE,
                null, MediaStore.Audio.Media.TITLE_KEY, true);
    }

    @Override
    protected void setSongCount(String cnt) {
        binding.headerSong.tvSongCnt.setText(cnt);
    }

    /**
     * The track menu of a row: trackMenu[0] adds the song to a playlist, trackMenu[1] deletes it.
     */
    @Override
    public void onAddClicked(final String aUnique, int aPos) {
        if (mCursor == null || !mCursor.moveToPosition(aPos)) return;
        final long audioId = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
        final BaseActivity activity = getBaseActivity();
        new AlertDialog.Builder(activity).setTitle(aUnique).setItems(activity.trackMenu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    activity.addPlayListDialog(aUnique, audioId);
                } else {
                    activity.deleteTrackDialog(aUnique, audioId, new BaseActivity.ListChangedListener() {
                        @Override
                        public void onTrackDeleted() {
                            refreshTrackList();
                        }
                    });
                }
            }
        }).show();
    }
}
