/*
 * Builds the album list from SongManager's shared album map each time the library is reread, and
 * hands a tapped album to the parent page. onRefreshList runs once when the view is made and again
 * on each refresh broadcast that listenRefresh registers; BaseFragment unregisters that receiver
 * in onDestroyView. Each run also records ALBUM as SongManager's current list type.
 */
package com.zenretia.klistenplayer.fragment.list.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.list.TrackMainActivity;
import com.zenretia.klistenplayer.adapter.FolderAdapter;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.databinding.FragmentAlbumListBinding;
import com.zenretia.klistenplayer.fragment.BaseFragment;
import com.zenretia.klistenplayer.manager.SongManager;
import com.zenretia.klistenplayer.vo.FolderData;
import com.zenretia.klistenplayer.vo.SongData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * The albums of the library (SongManager's album map) with their song counts. A tap opens the
 * album's songs.
 */
public class AlbumListFragment extends BaseFragment {

    private FragmentAlbumListBinding binding;
    private FolderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAlbumListBinding.inflate(inflater, container, false);
        adapter = new FolderAdapter(getActivity());
        binding.lv.setAdapter(adapter);
        // The parent fragment must implement TrackMainActivity.AlbumFragmentCallback, as
        // AlbumMainFragment does, or the cast throws on a tap; folderPath carries the album name,
        // as set in onRefreshList.
        binding.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((TrackMainActivity.AlbumFragmentCallback) getParentFragment())
                        .moveTrackFragment(adapter.getItem(position).folderPath);
            }
        });
        onRefreshList();
        listenRefresh();
        return binding.getRoot();
    }

    @Override
    protected void onRefreshList() {
        SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.ALBUM;
        LinkedHashMap<String, ArrayList<SongData>> albumMap = SongManager.getInstance().mAlbumMap;
        ArrayList<FolderData> list = new ArrayList<FolderData>();
        // A null map yields an empty list, so the header shows a count of 0.
        if (albumMap != null) {
            for (String album : albumMap.keySet()) {
                // Name and path are both the album title; the count is the album's song total, so
                // an album with 12 songs gets 12.
                list.add(new FolderData(album, album, albumMap.get(album).size()));
            }
        }
        Collections.sort(list);
        // Clearing first makes a refresh replace the rows instead of appending to them.
        adapter.clear();
        adapter.addAll(list);
        binding.headerAlbum.tvAlbumCnt.setText(getString(R.string.str_list_cnt, String.valueOf(list.size())));
    }
}
