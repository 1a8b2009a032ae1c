/*
 * Takes one folder's song list straight from SongManager's folder map, using the path argument,
 * sorts it by SongData's natural order and shows it. Taps and the shuffle header both give that
 * same list to MusicUtils.playAll: a tap starts at its row without shuffle, and the header starts
 * at 0 with shuffle. The row button arrives through OnListEventListener.onFuncClicked and opens
 * the add-to-playlist dialog.
 */
package com.zenretia.klistenplayer.fragment.list.folder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.adapter.FolderTrackListAdapter;
import com.zenretia.klistenplayer.constant.ConstKey;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.databinding.FragmentFolderTrackBinding;
import com.zenretia.klistenplayer.fragment.BaseFragment;
import com.zenretia.klistenplayer.listener.OnListEventListener;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.manager.SongManager;
import com.zenretia.klistenplayer.vo.SongData;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The songs of one folder, by title. A tap plays from that song, the header shuffles the folder,
 * a row's button adds its song to a playlist.
 */
public class FolderTrackFragment extends BaseFragment implements OnListEventListener {

    private FragmentFolderTrackBinding binding;
    /**
     * Starts empty so a missing map or an unknown path leads to an empty list rather than null.
     */
    private ArrayList<SongData> listSong = new ArrayList<SongData>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFolderTrackBinding.inflate(inflater, container, false);
        SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.FOLDER_SONG;
        ArrayList<SongData> list = SongManager.getInstance().mFolderMap == null ? null
                : SongManager.getInstance().mFolderMap.get(getArguments().getString(ConstKey.KEY_FOLDER_PATH));
        if (list != null) {
            // This is the map's own list, not a copy, so the in-place sort also reorders it inside
            // SongManager.
            listSong = list;
            Collections.sort(listSong);
        }
        FolderTrackListAdapter adapter = new FolderTrackListAdapter(getActivity(), this);
        // The adapter is filled from the sorted list, so row positions match listSong indexes.
        adapter.addAll(listSong);
        binding.lv.setAdapter(adapter);
        binding.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listSong directly, which relies on the matching order above.
                MusicUtils.playAll(getActivity(), listSong, position, false);
            }
        });
        binding.headerFolderShuffle.tvFolderNm.setText(getArguments().getString(ConstKey.KEY_FOLDER_NM));
        binding.headerFolderShuffle.tvSongCnt.setText(getString(R.string.str_song_cnt, String.valueOf(listSong.size())));
        binding.headerFolderShuffle.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing for an empty folder.
                if (listSong.size() > 0) MusicUtils.playAll(getActivity(), listSong, 0, true);
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onFuncClicked(SongData aData) {
        // Passes the song's title and id to the add-to-playlist dialog.
        getBaseActivity().addPlayListDialog(aData.title, aData.id);
    }
}
