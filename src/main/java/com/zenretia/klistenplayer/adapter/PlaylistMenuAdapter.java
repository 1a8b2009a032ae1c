/*
 * Cursor adapter for the playlist menu that binds each MediaStore playlist's name and reports a
 * tapped row's id to the hosting PlayListMenuActivity. That activity also serves as the click
 * listener. It merges and receives cursors from asynchronous queries through QueryHandler, and
 * holds the current cursor in mPlaylistCursor, which changeCursor keeps in step with the adapter.
 * Column indices are cached and read again whenever a new non-null cursor arrives.
 */
package com.zenretia.klistenplayer.adapter;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.list.PlayListMenuActivity;
import com.zenretia.klistenplayer.listener.OnMyListAddEventListener;

public class PlaylistMenuAdapter extends SimpleCursorAdapter {

    private final String TAG = PlaylistMenuAdapter.class.getName();

    /**
     * Column positions of _ID and NAME in the current cursor; bindView relies on them matching
     * that cursor.
     */
    private int mIdIdx;
    private int mTitleIdx;

    private PlayListMenuActivity mActivity = null;
    private AsyncQueryHandler mQueryHandler;
    private String mConstraint = null;
    /**
     * mConstraint and this flag record the last filter text, so a repeated filter can reuse the
     * cursor already held.
     */
    private boolean mConstraintIsValid = false;

    private OnMyListAddEventListener listener;

    public class QueryHandler extends AsyncQueryHandler {

        QueryHandler(ContentResolver res) {
            super(res);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Only a non-null cursor is merged; initPlaylist still receives null when the query
            // returned none.
            if (cursor != null) {
                cursor = mActivity.mergedCursor(cursor);
            }

            mActivity.initPlaylist(cursor);

        }
    }

    public PlaylistMenuAdapter(Context context, int layout, Cursor cursor,
                        String[] from, int[] to) {
        super(context, layout, cursor, from, to);

        // The context must be a PlayListMenuActivity; it becomes both the activity and the
        // item-click listener.
        listener = mActivity = (PlayListMenuActivity) context;

        getColumnIndices(cursor);

        mQueryHandler = new QueryHandler(context.getContentResolver());
    }

    private void getColumnIndices(Cursor cursor) {
        // A null cursor leaves the indices from the previous cursor unchanged.
        if (cursor != null) {
            mTitleIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME);
            mIdIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
        }
    }

    public void setActivity(PlayListMenuActivity newactivity) {
        mActivity = newactivity;
    }

    public AsyncQueryHandler getQueryHandler() {
        return mQueryHandler;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // The id is captured as a final so each row's click reports the playlist it was bound to.
        final long id = cursor.getLong(mIdIdx);

        Log.e(TAG, "mylist id > " + id);

        LinearLayout ll_row = view.findViewById(R.id.ll_row);
        ll_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onItemClicked(id);
                }

            }
        });

        ((TextView) view.findViewById(R.id.tv_title)).setText(cursor.getString(mTitleIdx));
    }

    @Override
    public void changeCursor(Cursor cursor) {

        // Once the activity is finishing, an incoming cursor is closed and replaced by null
        // instead of being shown.
        if (mActivity.isFinishing() && cursor != null) {
            cursor.close();
            cursor = null;
        }
        // The same cursor again is skipped; otherwise the activity's reference, the adapter's
        // cursor and the column indices all change together.
        if (cursor != mActivity.mPlaylistCursor) {
            mActivity.mPlaylistCursor = cursor;
            super.changeCursor(cursor);
            getColumnIndices(cursor);
        }
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        String s = constraint.toString();
        // When the filter text equals the last one, the current cursor is returned instead of
        // running a new query.
        if (mConstraintIsValid
                && ((s == null && mConstraint == null) || (s != null && s
                .equals(mConstraint)))) {
            return getCursor();
        }
        Cursor c = mActivity.getPlaylistCursor(null, s);
        mConstraint = s;
        mConstraintIsValid = true;
        return c;
    }
}
