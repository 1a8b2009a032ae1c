/*
 * Builds the album list for one artist from SongManager's in-memory artist map, with the artist
 * chosen by name through the fragment arguments. Album rows and the arts list are filled in the
 * same loop, so row n of the adapter and entry n of arts always describe the same album. Taps and
 * the header row are passed to the parent fragment, which must implement
 * TrackMainActivity.ArtistFragmentCallback. The header shows the total of all album song counts
 * and opens the artist's full song list.
 */
package com.zenretia.klistenplayer.fragment.list.artist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.list.TrackMainActivity;
import com.zenretia.klistenplayer.adapter.FolderAdapter;
import com.zenretia.klistenplayer.constant.ConstKey;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.databinding.FragmentArtistAlbumListBinding;
import com.zenretia.klistenplayer.fragment.BaseFragment;
import com.zenretia.klistenplayer.manager.SongManager;
import com.zenretia.klistenplayer.vo.FolderData;
import com.zenretia.klistenplayer.vo.SongData;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The albums of one artist, under an "all songs" row. A tap opens the album's songs.
 */
public class ArtistAlbumListFragment extends BaseFragment {

    private FragmentArtistAlbumListBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentArtistAlbumListBinding.inflate(inflater, container, false);
        // Records in the shared SongManager singleton which kind of list is on screen.
        SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.ARTIST_ALBUM;
        final String artist = getArguments().getString(ConstKey.KEY_ARTIST_NM);
        // The parent fragment must implement the callback, or this cast throws when the view is
        // made.
        final TrackMainActivity.ArtistFragmentCallback callback = (TrackMainActivity.ArtistFragmentCallback) getParentFragment();

        // A missing map or an unknown artist leaves albums null, which gives an empty list and a
        // count of 0.
        LinkedHashMap<String, ArrayList<SongData>> albums = SongManager.getInstance().mArtistMap == null ? null
                : SongManager.getInstance().mArtistMap.get(artist);
        final FolderAdapter adapter = new FolderAdapter(getActivity());
        final ArrayList<String> arts = new ArrayList<String>();
        int cnt = 0;
        if (albums != null) {
            for (String album : albums.keySet()) {
                ArrayList<SongData> songs = albums.get(album);
                // The header total is the sum of album sizes; for example, albums of 3 and 5 songs
                // give 8.
                cnt += songs.size();
                // The album name serves as both the path and the display name of the row.
                adapter.add(new FolderData(album, album, songs.size()));
                // The first song's art stands for the whole album, so each album's list must hold
                // at least one song.
                arts.add(songs.get(0).albumArt);
            }
        }
        binding.lv.setAdapter(adapter);
        binding.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SongManager keys an artist's albums by name, so the name selects the songs too.
                FolderData data = adapter.getItem(position);
                // arts.get(position) depends on arts being filled in the same order as the adapter
                // rows.
                callback.moveTrackFragment(data.folderPath, artist, data.folderName, arts.get(position));
            }
        });
        // Uses the total built in the loop above, so it reads 0 when the artist has no albums.
        binding.llHeaderArtistGoAllsong.tvSongCnt.setText(getString(R.string.str_song_cnt, String.valueOf(cnt)));
        binding.llHeaderArtistGoAllsong.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.moveAllTrackFragment(artist);
            }
        });
        return binding.getRoot();
    }
}
