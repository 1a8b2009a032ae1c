/*
 * Shows MediaStore playlists through PlaylistAdapter, whose query handler runs the query. The
 * query runs again on every onResume and after each delete, so the list follows the provider's
 * current state. mergedCursor and initPlaylist are public entry points that take a cursor and
 * return early once the view is gone. Row callbacks come in through onMyListClicked and
 * onDelClicked, and an opened playlist goes to the parent's FolderFragmentCallback. onDestroyView
 * drops the cursor and nulls the adapter and the binding, which is what those early returns test.
 */
package com.zenretia.klistenplayer.fragment.list.folder;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.list.PlayListCreateActivity;
import com.zenretia.klistenplayer.activity.list.TrackMainActivity;
import com.zenretia.klistenplayer.adapter.PlaylistAdapter;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.databinding.FragmentPlaylistBinding;
import com.zenretia.klistenplayer.fragment.BaseFragment;
import com.zenretia.klistenplayer.manager.SongManager;
import com.zenretia.klistenplayer.view.AlertDialogUtil;

/**
 * The playlists. The header creates one, a tap opens one, a row's button deletes one.
 */
public class PlaylistFragment extends BaseFragment implements TrackMainActivity.PlayListEventListener {

    /**
     * Projection of the playlist query: id and name.
     */
    private final String[] mCols = new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME};

    private FragmentPlaylistBinding binding;
    private PlaylistAdapter playlistAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPlaylistBinding.inflate(inflater, container, false);
        // Starts with no cursor; the NAME column fills text1 of each row.
        playlistAdapter = new PlaylistAdapter(this, R.layout.item_list_mylist, null,
                new String[]{MediaStore.Audio.Playlists.NAME}, new int[]{android.R.id.text1});
        binding.lv.setAdapter(playlistAdapter);
        binding.headerMylist.rlRowMylistCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create screen is another activity; onResume reloads the list when it closes.
                getBaseActivity().startCustomActivity(new Intent(getActivity(), PlayListCreateActivity.class));
            }
        });
        return binding.getRoot();
    }

    /**
     * The list is read again each time the page comes back, e.g. from PlayListCreateActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Set on resume rather than in onCreateView, so coming back to this page restores MYLIST.
        SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.MYLIST;
        getPlaylistCursor();
    }

    private void getPlaylistCursor() {
        // The selection leaves out playlists with an empty name.
        playlistAdapter.getQueryHandler().startQuery(0, null, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, mCols,
                MediaStore.Audio.Playlists.NAME + " != ''", null, MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
    }

    /**
     * Returns null for a null cursor, else a MergeCursor over it, and shows the playlist count.
     */
    public Cursor mergedCursor(Cursor c) {
        // Once the view is destroyed the cursor is returned unchanged and the header is not
        // touched.
        if (c == null || binding == null) {
            return c;
        }
        // The leading MatrixCursor has the same columns and no rows, so the count equals c's
        // count; for example, 4 playlists show 4.
        Cursor mergecursor = new MergeCursor(new Cursor[]{new MatrixCursor(mCols), c});
        binding.headerMylist.tvMylistCnt.setText(getString(R.string.str_mylist_cnt, String.valueOf(mergecursor.getCount())));
        return mergecursor;
    }

    public void initPlaylist(Cursor c) {
        // After onDestroyView the adapter is null and the cursor is not taken.
        if (playlistAdapter != null) playlistAdapter.changeCursor(c);
    }

    /**
     * The parent must implement FolderFragmentCallback, or this cast throws.
     */
    public void onMyListClicked(long id) {
        ((TrackMainActivity.FolderFragmentCallback) getParentFragment()).movePlaylistTrack(id);
    }

    @Override
    public void onDelClicked(final long id, String title) {
        AlertDialogUtil.sAlert(getActivity(), title, getString(R.string.str_playlist_del),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Deletes the playlist row itself, addressed by its id appended to the
                        // playlists URI.
                        getActivity().getContentResolver().delete(
                                ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id), null, null);
                        // Runs the query again so the deleted playlist disappears from the list.
                        getPlaylistCursor();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // The cursor is released before the adapter reference is cleared, while it can still be
        // reached.
        playlistAdapter.changeCursor(null);
        playlistAdapter = null;
        binding = null;
        super.onDestroyView();
    }
}
