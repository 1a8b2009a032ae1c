/*
 * Shows the members of one MediaStore playlist chosen by the id argument. The header name is read
 * with a direct query, and the member list is loaded through the adapter's query handler.
 * initPlayListDetail gives a cursor to the adapter and sets the header count. Play, shuffle and
 * removal read the public mPlaylistTrackCursor, and each checks it for null or emptiness first.
 * After a removal the member query runs again.
 */
package com.zenretia.klistenplayer.fragment.list.folder;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.list.TrackMainActivity;
import com.zenretia.klistenplayer.adapter.PlaylistDetailAdapter;
import com.zenretia.klistenplayer.constant.ConstKey;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.databinding.FragmentPlaylistTrackBinding;
import com.zenretia.klistenplayer.fragment.BaseFragment;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.manager.SongManager;
import com.zenretia.klistenplayer.view.AlertDialogUtil;

/**
 * The songs of one playlist, in play order. A tap plays from that song, the header shuffles the
 * playlist, a row's button removes its song from the playlist.
 */
public class PlaylistTrackFragment extends BaseFragment implements TrackMainActivity.PlayListTrackEventListener {

    /**
     * Projection of the member query, including the membership _ID, AUDIO_ID and PLAY_ORDER.
     */
    private final String[] mPlaylistMemberCols = new String[]{MediaStore.Audio.Playlists.Members._ID,
            MediaStore.Audio.Playlists.Members.TITLE, MediaStore.Audio.Playlists.Members.DATA,
            MediaStore.Audio.Playlists.Members.ALBUM, MediaStore.Audio.Playlists.Members.ARTIST,
            MediaStore.Audio.Playlists.Members.ARTIST_ID, MediaStore.Audio.Playlists.Members.DURATION,
            MediaStore.Audio.Playlists.Members.PLAY_ORDER, MediaStore.Audio.Playlists.Members.AUDIO_ID,
            MediaStore.Audio.Playlists.Members.IS_MUSIC};

    /**
     * Public; play, shuffle and removal all read rows from this cursor.
     */
    public Cursor mPlaylistTrackCursor;
    private FragmentPlaylistTrackBinding binding;
    private PlaylistDetailAdapter playlistDetailAdapter;
    /**
     * Taken from the arguments once; getLong gives 0 when the key is absent.
     */
    private long selPlaylistId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPlaylistTrackBinding.inflate(inflater, container, false);
        SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.MYLIST_SONG;
        selPlaylistId = getArguments().getLong(ConstKey.KEY_PLAYLIST_ID);
        // A separate one-column query for the playlist's name, closed right after it is read.
        Cursor name = MusicUtils.query(getActivity(),
                ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, selPlaylistId),
                new String[]{MediaStore.Audio.Playlists.NAME}, null, null, null);
        if (name != null) {
            // moveToFirst fails when no such playlist exists, and the header then keeps its layout
            // text.
            if (name.moveToFirst()) binding.headerMylistShuffle.tvMylistNm.setText(name.getString(0));
            name.close();
        }
        binding.headerMylistShuffle.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlaylistTrackCursor == null || mPlaylistTrackCursor.getCount() == 0) return;
                MusicUtils.shuffleAll(getActivity(), mPlaylistTrackCursor);
            }
        });
        // Empty from and to arrays: the adapter maps no columns automatically.
        playlistDetailAdapter = new PlaylistDetailAdapter(this, R.layout.item_list_mylist_song, null, new String[]{}, new int[]{});
        binding.lv.setAdapter(playlistDetailAdapter);
        getTrackCursor();
        return binding.getRoot();
    }

    private void getTrackCursor() {
        // Member rows live under the playlist's own URI on the external volume.
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", selPlaylistId);
        // Rows with an empty title are left out; the order is the members' default sort order.
        playlistDetailAdapter.getQueryHandler().doQuery(uri, mPlaylistMemberCols, MediaStore.Audio.Media.TITLE + " != ''",
                null, MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER, true);
    }

    public void initPlayListDetail(Cursor c, boolean async) {
        // After onDestroyView the adapter is null, so the cursor is closed here rather than left
        // open.
        if (playlistDetailAdapter == null) {
            c.close();
            return;
        }
        playlistDetailAdapter.changeCursor(c);
        // The count is the number of rows in the cursor just passed in.
        binding.headerMylistShuffle.tvSongCnt.setText(getString(R.string.str_song_cnt, String.valueOf(c.getCount())));
    }

    public void onMyListTrackClicked(int index) {
        if (mPlaylistTrackCursor == null || mPlaylistTrackCursor.getCount() == 0) return;
        // index is the row number in the cursor, so play starts from that member.
        MusicUtils.playAll(getActivity(), mPlaylistTrackCursor, index);
    }

    /**
     * Removes the song at this position from the playlist (its membership row, not the file).
     */
    @Override
    public void onDelClicked(final int position, String name) {
        AlertDialogUtil.sAlert(getActivity(), name, getString(R.string.str_playlist_del_track),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // moveToPosition fails for an out-of-range position, and nothing is
                        // deleted in that case.
                        if (mPlaylistTrackCursor == null || !mPlaylistTrackCursor.moveToPosition(position)) return;
                        // Members._ID identifies the membership row, not the song (that is
                        // AUDIO_ID), so only this entry is removed.
                        long id = mPlaylistTrackCursor.getLong(mPlaylistTrackCursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members._ID));
                        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", selPlaylistId);
                        getActivity().getContentResolver().delete(ContentUris.withAppendedId(uri, id), null, null);
                        // Runs the member query again so the list and count reflect the removal.
                        getTrackCursor();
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
        // Detaches the cursor before the adapter reference is cleared; initPlayListDetail then
        // closes any cursor that arrives later.
        playlistDetailAdapter.changeCursor(null);
        playlistDetailAdapter = null;
        super.onDestroyView();
    }
}
