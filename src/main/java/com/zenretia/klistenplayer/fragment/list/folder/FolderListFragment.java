/*
 * Lists the folders in SongManager's folder map, which is keyed by path, with each folder's song
 * count, sorted by FolderData's natural order. A tap gives the parent's FolderFragmentCallback the
 * path, which the track page uses as its map key, and the display name. onRefreshList rebuilds the
 * list when the view is made and again on each refresh that listenRefresh subscribes to. The
 * display name comes from the songs themselves, not from the key.
 */
package com.zenretia.klistenplayer.fragment.list.folder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.list.TrackMainActivity;
import com.zenretia.klistenplayer.adapter.FolderAdapter;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.databinding.FragmentFolderListBinding;
import com.zenretia.klistenplayer.fragment.BaseFragment;
import com.zenretia.klistenplayer.manager.SongManager;
import com.zenretia.klistenplayer.vo.FolderData;
import com.zenretia.klistenplayer.vo.SongData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * The folders of the library (SongManager's folder map), sorted by name. A tap opens the folder.
 */
public class FolderListFragment extends BaseFragment {

    private FragmentFolderListBinding binding;
    private FolderAdapter folderAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFolderListBinding.inflate(inflater, container, false);
        // Kept in a field so onRefreshList can refill the same adapter.
        folderAdapter = new FolderAdapter(getActivity());
        binding.lv.setAdapter(folderAdapter);
        binding.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // folderPath holds the map key that FolderTrackFragment looks up.
                FolderData data = folderAdapter.getItem(position);
                ((TrackMainActivity.FolderFragmentCallback) getParentFragment())
                        .moveFolderTrack(data.folderPath, data.folderName, position);
            }
        });
        // Runs after the adapter is attached, because it fills that adapter.
        onRefreshList();
        listenRefresh();
        return binding.getRoot();
    }

    @Override
    protected void onRefreshList() {
        // Set on every refresh so the list type stays FOLDER while this page reloads.
        SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.FOLDER;
        LinkedHashMap<String, ArrayList<SongData>> folderMap = SongManager.getInstance().mFolderMap;
        ArrayList<FolderData> listFolder = new ArrayList<FolderData>();
        if (folderMap != null) {
            for (String key : folderMap.keySet()) {
                ArrayList<SongData> list = folderMap.get(key);
                // Stays empty when none of the folder's songs has a directory name.
                String folderName = "";
                for (SongData songData : list) {
                    // The first song with a directory name supplies the name; the remaining songs
                    // are not checked.
                    if (songData.getDirName() != null) {
                        folderName = songData.dirName;
                        break;
                    }
                }
                // The path key is kept as folderPath and the found name is the label; for example,
                // 7 songs give a count of 7.
                listFolder.add(new FolderData(key, folderName, list.size()));
            }
        }
        Collections.sort(listFolder);
        // Clearing before addAll replaces the rows instead of adding duplicates on each refresh.
        folderAdapter.clear();
        folderAdapter.addAll(listFolder);
        // Counts folders, not songs.
        binding.headerFolderList.tvFolderCnt.setText(getString(R.string.str_folder_cnt, String.valueOf(listFolder.size())));
    }
}
