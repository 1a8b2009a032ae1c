/*
 * Hosts the album pages as child fragments: the album list first, then one album's songs stacked
 * above it so Back returns to the list.
 */
package com.zenretia.klistenplayer.fragment.list.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenretia.klistenplayer.activity.list.TrackMainActivity;
import com.zenretia.klistenplayer.constant.ConstKey;
import com.zenretia.klistenplayer.databinding.FragmentAlbumMainBinding;
import com.zenretia.klistenplayer.fragment.BaseFragment;

/**
 * Albums page: the albums, then an album's songs.
 */
public class AlbumMainFragment extends BaseFragment implements TrackMainActivity.AlbumFragmentCallback {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentAlbumMainBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Adds the list only when no child exists, so children restored by the fragment manager
        // are not replaced.
        if (getChildFragmentManager().getFragments().isEmpty()) {
            showChild(new AlbumListFragment(), false);
        }
    }

    @Override
    public void moveTrackFragment(String keyword) {
        Bundle args = new Bundle();
        // AlbumTrackFragment reads the album name back under this key.
        args.putString(ConstKey.KEY_ALBUM_NM, keyword);
        AlbumTrackFragment f = new AlbumTrackFragment();
        f.setArguments(args);
        // Deeper, so the song page goes on the back stack.
        showChild(f, true);
    }
}
