/*
 * Has two constructors. One takes a context, which must be a FolderListActivity; the other takes a
 * PlaylistFragment. Exactly one of mActivity and mFragment is set, and the fragment is checked
 * first in each callback. The inner QueryHandler takes asynchronous results to that screen's
 * mergedCursor and initPlaylist. changeCursor mirrors the shown cursor into
 * FolderListActivity.mPlaylistCursor and re-reads the column indices.
 */
package com.zenretia.klistenplayer.adapter;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.list.FolderListActivity;
import com.zenretia.klistenplayer.fragment.list.folder.PlaylistFragment;

/**
 * Cursor adapter over MediaStore playlists, for FolderListActivity (its context) or for the
 * playlist tab of the Folders page. A row click opens the playlist, its delete button asks to
 * delete it.
 */
public class PlaylistAdapter extends SimpleCursorAdapter {

    /**
     * Column indices come from the last non-null cursor seen by getColumnIndices. They stay 0
     * until such a cursor arrives.
     */
    private int mIdIdx;
    private int mTitleIdx;

    private FolderListActivity mActivity = null;
    private PlaylistFragment mFragment = null;
    /**
     * Bound to the ContentResolver of the hosting activity. The screens fetch it through
     * getQueryHandler to start their playlist queries.
     */
    private AsyncQueryHandler mQueryHandler;

    /**
     * Merges the query result through the screen and hands it to its initPlaylist.
     */
    public class QueryHandler extends AsyncQueryHandler {

        QueryHandler(ContentResolver res) {
            super(res);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // The fragment path is checked first, because mActivity is null when the fragment
            // constructor was used.
            if (mFragment != null) {
                mFragment.initPlaylist(mFragment.mergedCursor(cursor));
            } else {
                mActivity.initPlaylist(mActivity.mergedCursor(cursor));
            }
        }
    }

    public PlaylistAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to) {
        super(context, layout, cursor, from, to);
        // The cast throws ClassCastException when the context is not a FolderListActivity.
        mActivity = (FolderListActivity) context;
        getColumnIndices(cursor);
        mQueryHandler = new QueryHandler(context.getContentResolver());
    }

    public PlaylistAdapter(PlaylistFragment fragment, int layout, Cursor cursor, String[] from, int[] to) {
        // fragment.getActivity() must be non-null here, so the fragment has to be attached when
        // the adapter is built.
        super(fragment.getActivity(), layout, cursor, from, to);
        mFragment = fragment;
        getColumnIndices(cursor);
        mQueryHandler = new QueryHandler(fragment.getActivity().getContentResolver());
    }

    private void getColumnIndices(Cursor cursor) {
        if (cursor != null) {
            mTitleIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME);
            mIdIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
        }
    }

    public AsyncQueryHandler getQueryHandler() {
        return mQueryHandler;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The cached indices assume the playlist columns are in the same positions as in the
        // cursor last passed to getColumnIndices.
        final long id = cursor.getLong(mIdIdx);
        final String title = cursor.getString(mTitleIdx);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        // The listeners are set on every bind, so a recycled row reports the id and title it shows
        // now.
        view.findViewById(R.id.ll_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragment != null) mFragment.onMyListClicked(id);
                else mActivity.onMyListClicked(id);
            }
        });
        view.findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragment != null) mFragment.onDelClicked(id, title);
                else mActivity.onDelClicked(id, title);
            }
        });
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Only in activity mode: while FolderListActivity is finishing, an incoming cursor is
        // closed and replaced by null, so no cursor is attached after finish.
        if (mActivity != null && mActivity.isFinishing() && cursor != null) {
            cursor.close();
            cursor = null;
        }
        // The screen keeps the shown cursor too: FolderListActivity retries its query while
        // mPlaylistCursor stays null.
        if (cursor != getCursor()) {
            if (mActivity != null) mActivity.mPlaylistCursor = cursor;
            // CursorAdapter.changeCursor closes the cursor it replaces. Passing the cursor already
            // shown is skipped above, so a cursor is never closed while it is still being
            // displayed.
            super.changeCursor(cursor);
            // The indices are refreshed after the swap, so bindView reads the new cursor's
            // columns. With a null cursor they keep their old values.
            getColumnIndices(cursor);
        }
    }
}
