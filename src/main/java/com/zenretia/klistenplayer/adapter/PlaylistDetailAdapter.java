/*
 * Shows the tracks of one playlist in a list, with each row's title, artist and duration, and
 * forwards row taps and delete taps to whichever screen owns the adapter. There are two
 * constructors, one taking a FolderListActivity context and one taking a PlaylistTrackFragment;
 * each callback checks mFragment first and falls back to mActivity. The nested query handler can
 * reload the member list asynchronously and then pass the result to the owner's
 * initPlayListDetail. The owner is then expected to call changeCursor, which also writes the
 * cursor into the owner's mPlaylistTrackCursor field.
 */
package com.zenretia.klistenplayer.adapter;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.list.FolderListActivity;
import com.zenretia.klistenplayer.fragment.list.folder.PlaylistTrackFragment;
import com.zenretia.klistenplayer.manager.MusicUtils;

/**
 * Cursor adapter over the members of one playlist, for FolderListActivity (its context) or for
 * the playlist page of the Folders page. A row click plays from that song, its delete button
 * asks to remove the song from the playlist.
 */
public class PlaylistDetailAdapter extends SimpleCursorAdapter {

    /**
     * Column positions looked up from the current cursor and read by bindView. They are set only
     * when a non-null cursor is supplied, so after a null cursor they keep their previous values,
     * or stay 0 if no cursor has been seen yet.
     */
    private int mTitleIdx;
    private int mArtistIdx;
    private int mDurationIdx;

    private Context mContext;
    /**
     * Each constructor sets exactly one of these two owners; the other stays null.
     */
    private FolderListActivity mActivity = null;
    private PlaylistTrackFragment mFragment = null;
    private TrackQueryHandler mQueryHandler;

    /**
     * Runs the members query; an async query hands a non-null cursor to the screen's
     * initPlayListDetail.
     */
    public class TrackQueryHandler extends AsyncQueryHandler {

        TrackQueryHandler(ContentResolver res) {
            super(res);
        }

        /**
         * With async true, the query starts on the handler's worker using token 0 and a null
         * cookie, and this method returns null; the cursor later arrives in onQueryComplete. With
         * async false, the cursor from MusicUtils.query is returned directly and onQueryComplete
         * is not called.
         */
        public Cursor doQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
                              String orderBy, boolean async) {
            if (async) {
                startQuery(0, null, uri, projection, selection, selectionArgs, orderBy);
                return null;
            }
            return MusicUtils.query(mContext, uri, projection, selection, selectionArgs, orderBy);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A failed or empty-handed query leaves the screen's current list as it is.
            if (cursor == null) {
                return;
            }
            if (mFragment != null) mFragment.initPlayListDetail(cursor, true);
            else mActivity.initPlayListDetail(cursor, true);
        }
    }

    public PlaylistDetailAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to) {
        super(context, layout, cursor, from, to);
        mContext = context;
        // The context must be a FolderListActivity, or this cast throws ClassCastException.
        mActivity = (FolderListActivity) context;
        getColumnIndices(cursor);
        mQueryHandler = new TrackQueryHandler(context.getContentResolver());
    }

    public PlaylistDetailAdapter(PlaylistTrackFragment fragment, int layout, Cursor cursor, String[] from, int[] to) {
        // The fragment must already be attached, because getActivity() supplies both the adapter's
        // context and its content resolver.
        super(fragment.getActivity(), layout, cursor, from, to);
        mContext = fragment.getActivity();
        mFragment = fragment;
        getColumnIndices(cursor);
        mQueryHandler = new TrackQueryHandler(mContext.getContentResolver());
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of the three
     * member columns.
     */
    private void getColumnIndices(Cursor cursor) {
        if (cursor != null) {
            mTitleIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.TITLE);
            mArtistIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.ARTIST);
            mDurationIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.DURATION);
        }
    }

    public TrackQueryHandler getQueryHandler() {
        return mQueryHandler;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The row position and title are captured when the row is bound, so the listeners report
        // the track that was shown. The listeners are replaced on every bind because list rows are
        // recycled.
        final int position = cursor.getPosition();
        final String title = cursor.getString(mTitleIdx);
        ((TextView) view.findViewById(R.id.tv_song_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_artist)).setText(cursor.getString(mArtistIdx));
        // The duration is in milliseconds and is truncated to whole seconds; for example 215400
        // becomes 215. A result of 0, which includes any duration under 1000 ms, shows an empty
        // time.
        long secs = cursor.getLong(mDurationIdx) / 1000;
        ((TextView) view.findViewById(R.id.tv_time)).setText(secs == 0 ? "" : MusicUtils.makeTimeString(context, secs));
        view.findViewById(R.id.ll_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragment != null) mFragment.onMyListTrackClicked(position);
                else mActivity.onMyListTrackClicked(position);
            }
        });
        view.findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragment != null) mFragment.onDelClicked(position, title);
                else mActivity.onMyListTrackDelClicked(position, title);
            }
        });
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // While the activity is finishing, an incoming cursor is closed at once and null is used
        // in its place, so the adapter ends up holding no cursor.
        if (mActivity != null && mActivity.isFinishing() && cursor != null) {
            cursor.close();
            cursor = null;
        }
        // The screen plays and removes through the shown cursor, so it is kept there too.
        if (cursor != getCursor()) {
            if (mActivity != null) mActivity.mPlaylistTrackCursor = cursor;
            if (mFragment != null) mFragment.mPlaylistTrackCursor = cursor;
            // CursorAdapter.changeCursor closes the previous cursor. The owner's field therefore
            // has to be updated first, so it points at the new cursor and not at a closed one.
            super.changeCursor(cursor);
            // The indices are re-read because the new cursor may place its columns differently.
            getColumnIndices(cursor);
        }
    }
}
