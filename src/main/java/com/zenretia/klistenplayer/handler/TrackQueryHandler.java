/*
 * Runs track cursor queries either on the calling thread through MusicUtils.query or in the
 * background through AsyncQueryHandler. A background result arrives in onQueryComplete and is
 * passed on to the CommonCursorListener given at construction.
 */
package com.zenretia.klistenplayer.handler;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.net.Uri;

import com.zenretia.klistenplayer.listener.CommonCursorListener;
import com.zenretia.klistenplayer.manager.MusicUtils;

/**
 * Track query for the cursor lists. An async query returns null and hands its cursor to the
 * listener's receivedTrackCursor when it completes.
 */
public class TrackQueryHandler extends AsyncQueryHandler {

    private Activity mActivity;
    private CommonCursorListener mListener;

    public TrackQueryHandler(Activity activity, CommonCursorListener listener) {
        super(activity.getContentResolver());
        mActivity = activity;
        mListener = listener;
    }

    public Cursor doQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
                          String orderBy, boolean async) {
        // Every async query uses token 0 and no cookie. onQueryComplete ignores both and hands on
        // whatever cursor arrives, which may be null.
        if (async) {
            startQuery(0, null, uri, projection, selection, selectionArgs, orderBy);
            return null;
        }
        return MusicUtils.query(mActivity, uri, projection, selection, selectionArgs, orderBy);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // With no listener, a finished background query is dropped.
        if (mListener != null) {
            mListener.receivedTrackCursor(cursor);
        }
    }
}
