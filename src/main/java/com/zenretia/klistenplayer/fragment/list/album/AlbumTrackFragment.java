/*
 * Queries MediaStore for the music rows whose album equals the name passed in the arguments. The
 * query runs through BaseTrackFragment's adapter, and receivedTrackCursor then fills the list and
 * shows the count through setSongCount.
 */
package com.zenretia.klistenplayer.fragment.list.album;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenretia.klistenplayer.constant.ConstKey;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.databinding.FragmentAlbumTrackBinding;
import com.zenretia.klistenplayer.fragment.BaseTrackFragment;
import com.zenretia.klistenplayer.manager.SongManager;

/**
 * The songs of one album, by track number. A tap plays the album from that song, a row's button
 * adds its song to a playlist.
 */
public class AlbumTrackFragment extends BaseTrackFragment {

    private final String[] mCols = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION};

    private FragmentAlbumTrackBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAlbumTrackBinding.inflate(inflater, container, false);
        // Set each time the view is created.
        SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.ALBUM_SONG;
        // The arguments come from AlbumMainFragment.moveTrackFragment; without them,
        // getArguments() returns null and this line throws.
        String album = getArguments().getString(ConstKey.KEY_ALBUM_NM);
        binding.headerAlbumCnt.tvAlbumNm.setText(album);
        initTrackList(binding.lv);
        // The album name is bound to the ? placeholder rather than spliced into the SQL; rows sort
        // by TRACK, then by TITLE_KEY when track numbers are equal.
        adapter.getQueryHandler().doQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mCols,
                MUSIC_WHERE + " AND " + MediaStore.Audio.Media.ALBUM + " = ?", new String[]{album},
                MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY, true);
        return binding.getRoot();
    }

    @Override
    protected void setSongCount(String cnt) {
        binding.headerAlbumCnt.tvSongCnt.setText(cnt);
    }
}
