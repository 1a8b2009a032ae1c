/*
 * Lists every artist in SongManager's artist map with its total song count, sorted by FolderData's
 * natural order, and passes a tap to the parent's ArtistFragmentCallback. onRefreshList rebuilds
 * the whole list. It runs once when the view is made and again whenever the refresh that
 * listenRefresh subscribes to fires. Both the artist name and the row's path are the map key.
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
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.databinding.FragmentArtistListBinding;
import com.zenretia.klistenplayer.fragment.BaseFragment;
import com.zenretia.klistenplayer.manager.SongManager;
import com.zenretia.klistenplayer.vo.FolderData;
import com.zenretia.klistenplayer.vo.SongData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * The artists of the library (SongManager's artist map) with their song counts. A tap opens the
 * artist's albums.
 */
public class ArtistListFragment extends BaseFragment {

    private FragmentArtistListBinding binding;
    /**
     * Kept in a field so each onRefreshList call can refill the same adapter.
     */
    private FolderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentArtistListBinding.inflate(inflater, container, false);
        adapter = new FolderAdapter(getActivity());
        binding.lv.setAdapter(adapter);
        binding.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The artist map is keyed by the artist's name, which also identifies it here.
                FolderData data = adapter.getItem(position);
                ((TrackMainActivity.ArtistFragmentCallback) getParentFragment())
                        .moveAlbumFragment(data.folderName, data.folderPath, position);
            }
        });
        // Has to run after the adapter is created and attached, because onRefreshList fills it.
        onRefreshList();
        listenRefresh();
        return binding.getRoot();
    }

    @Override
    protected void onRefreshList() {
        // Set on every refresh, so the list type stays ARTIST while this page reloads.
        SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.ARTIST;
        LinkedHashMap<String, LinkedHashMap<String, ArrayList<SongData>>> artistMap = SongManager.getInstance().mArtistMap;
        ArrayList<FolderData> list = new ArrayList<FolderData>();
        if (artistMap != null) {
            for (String artist : artistMap.keySet()) {
                int cnt = 0;
                // Sums the sizes of the artist's albums; albums of 2 and 4 songs give 6.
                for (ArrayList<SongData> songs : artistMap.get(artist).values()) cnt += songs.size();
                list.add(new FolderData(artist, artist, cnt));
            }
        }
        Collections.sort(list);
        // Clearing before addAll replaces the rows instead of adding duplicates on each refresh.
        adapter.clear();
        adapter.addAll(list);
        // Counts artists, not songs.
        binding.llHeaderArtist.tvArtistCnt.setText(getString(R.string.str_list_cnt, String.valueOf(list.size())));
    }
}
