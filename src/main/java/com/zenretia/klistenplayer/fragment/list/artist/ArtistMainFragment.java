/*
 * Hosts the artist pages as child fragments and implements the callback its children use to move
 * between them. Each move builds a Bundle of arguments for a new child and shows it with
 * showChild. The first list is shown with false; every page reached by a tap is shown with true.
 * Album and track pages read the artist by name from ConstKey.KEY_ARTIST_NM.
 */
package com.zenretia.klistenplayer.fragment.list.artist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenretia.klistenplayer.activity.list.TrackMainActivity;
import com.zenretia.klistenplayer.constant.ConstKey;
import com.zenretia.klistenplayer.databinding.FragmentArtistMainBinding;
import com.zenretia.klistenplayer.fragment.BaseFragment;

/**
 * Artists page: the artists, then an artist's albums, then an album's songs or all the artist's
 * songs.
 */
public class ArtistMainFragment extends BaseFragment implements TrackMainActivity.ArtistFragmentCallback {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentArtistMainBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Adds the list only when there are no children yet, so a recreated fragment keeps the
        // children restored by its FragmentManager instead of stacking a new list on them.
        if (getChildFragmentManager().getFragments().isEmpty()) {
            showChild(new ArtistListFragment(), false);
        }
    }

    @Override
    public void moveAllTrackFragment(String keyword) {
        // No KEY_KEYWORD is set, which puts ArtistAlbumTrackFragment into all-songs mode.
        Bundle args = new Bundle();
        args.putString(ConstKey.KEY_ARTIST_NM, keyword);
        ArtistAlbumTrackFragment f = new ArtistAlbumTrackFragment();
        f.setArguments(args);
        showChild(f, true);
    }

    @Override
    public void moveAlbumFragment(String artistName, String artistID, int position) {
        Bundle args = new Bundle();
        // Only the name is passed on; the album page looks the artist up by name in SongManager.
        args.putString(ConstKey.KEY_ARTIST_NM, artistName);
        ArtistAlbumListFragment f = new ArtistAlbumListFragment();
        f.setArguments(args);
        showChild(f, true);
    }

    @Override
    public void moveTrackFragment(String keyword, String artistName, String album, String art) {
        Bundle args = new Bundle();
        // The keyword becomes the ALBUM filter, and its presence selects single-album mode.
        args.putString(ArtistAlbumTrackFragment.KEY_KEYWORD, keyword);
        args.putString(ConstKey.KEY_ARTIST_NM, artistName);
        args.putString(ConstKey.KEY_ALBUM_NM, album);
        // The art path may be null; the track page then keeps its default image.
        args.putString(ArtistAlbumTrackFragment.KEY_ALBUM_ART, art);
        ArtistAlbumTrackFragment f = new ArtistAlbumTrackFragment();
        f.setArguments(args);
        showChild(f, true);
    }
}
