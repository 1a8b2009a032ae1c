/*
 * Runs two tabs, folders and playlists, each backed by a single child fragment held in a field, so
 * switching tabs reuses the same instance. setTab is the only place the tab selection changes: it
 * marks one tab selected and shows that tab's fragment with false. Track pages opened from either
 * tab are shown with true through the FolderFragmentCallback methods the children call.
 */
package com.zenretia.klistenplayer.fragment.list.folder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenretia.klistenplayer.activity.list.TrackMainActivity;
import com.zenretia.klistenplayer.constant.ConstKey;
import com.zenretia.klistenplayer.databinding.FragmentFolderMainBinding;
import com.zenretia.klistenplayer.fragment.BaseFragment;

/**
 * Folders page with two tabs: the folders (then a folder's songs) and the playlists (then a
 * playlist's songs).
 */
public class FolderMainFragment extends BaseFragment implements TrackMainActivity.FolderFragmentCallback, View.OnClickListener {

    private FragmentFolderMainBinding binding;
    /**
     * Created once per host, so returning to a tab shows the same fragment object.
     */
    private FolderListFragment mFolderListFragment = new FolderListFragment();
    private PlaylistFragment mPlaylistFragment = new PlaylistFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFolderMainBinding.inflate(inflater, container, false);
        binding.tabFolder.setOnClickListener(this);
        binding.tabMylist.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Chooses playlists only when that tab is already marked selected; otherwise it starts on
        // folders.
        setTab(binding.tabMylist.isSelected() ? binding.tabMylist : binding.tabFolder);
    }

    @Override
    public void onClick(View v) {
        setTab(v);
    }

    /**
     * Selects one tab and shows its first page.
     */
    private void setTab(View tab) {
        binding.tabFolder.setSelected(tab == binding.tabFolder);
        binding.tabMylist.setSelected(tab == binding.tabMylist);
        // Any view other than the folder tab shows playlists; only the two tabs are wired to
        // onClick.
        showChild(tab == binding.tabFolder ? mFolderListFragment : mPlaylistFragment, false);
    }

    @Override
    public void moveFolderTrack(String path, String keyword, int position) {
        Bundle args = new Bundle();
        // The path is the folder map key; the keyword is the display name shown in the track
        // header.
        args.putString(ConstKey.KEY_FOLDER_PATH, path);
        args.putString(ConstKey.KEY_FOLDER_NM, keyword);
        FolderTrackFragment f = new FolderTrackFragment();
        f.setArguments(args);
        showChild(f, true);
    }

    @Override
    public void movePlaylistTrack(long playlistID) {
        Bundle args = new Bundle();
        // Read back with getLong by PlaylistTrackFragment.
        args.putLong(ConstKey.KEY_PLAYLIST_ID, playlistID);
        PlaylistTrackFragment f = new PlaylistTrackFragment();
        f.setArguments(args);
        showChild(f, true);
    }
}
