/*
 * Shows album tracks from a MediaStore audio cursor as numbered rows with title and play time,
 * each with a detail button that reports the track title and cursor position to an
 * OnListFuncClickListener. getColumnIndices looks up the column indices once per cursor and
 * bindView reuses them, while newView caches each row's views in a rowHolder tag for bindView to
 * fill. changeCursor keeps the adapter and the CommonCursorListener's current cursor in step, and
 * the same listener is given to the TrackQueryHandler that getQueryHandler exposes.
 */
package com.zenretia.klistenplayer.adapter.list;

import android.app.Activity;
import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.fragment.BaseFragment;
import com.zenretia.klistenplayer.handler.TrackQueryHandler;
import com.zenretia.klistenplayer.listener.CommonCursorListener;
import com.zenretia.klistenplayer.listener.OnListFuncClickListener;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.util.MusicAlphabetIndexer;

public class AlbumTrackAdapter extends SimpleCursorAdapter {
    private final String TAG = AlbumTrackAdapter.class.getName();
    private Activity mActivity;
    private OnListFuncClickListener mListener;
    private int mTitleIdx;
    private int mArtistIdx;
    private int mDurationIdx;
    private int mAudioIdIdx;
    private int mAlbumIdx;
    private MusicAlphabetIndexer mIndexer;
    private TrackQueryHandler mQueryHandler;
    private BaseFragment currentFragment;

    private CommonCursorListener cursorListener;

    public void setListListener(OnListFuncClickListener listener) {
        mListener = listener;
    }

    public AlbumTrackAdapter(Activity currentActivity, int layout, Cursor cursor,
                             OnListFuncClickListener listener, CommonCursorListener cursorListener) {
        // Empty from and to arrays turn off SimpleCursorAdapter's own column binding, so bindView
        // must fill every field.
        super(currentActivity, layout, cursor, new String[]{}, new int[]{});
        mActivity = currentActivity;
        // This call must come after mActivity is set, because building the indexer reads a string
        // resource through it.
        getColumnIndices(cursor);
        setListListener(listener);

        this.cursorListener = cursorListener;

        mQueryHandler = new TrackQueryHandler(currentActivity, cursorListener);
    }

    /**
     * 각 컬럼별 index를 지정함
     *
     * @param cursor
     */
    private void getColumnIndices(Cursor cursor) {
        // A null cursor leaves the earlier indices and indexer untouched. getColumnIndexOrThrow
        // throws IllegalArgumentException when a column is missing from the cursor's projection.
        if (cursor != null) {
            mTitleIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            mArtistIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            mAlbumIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
            mDurationIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            KPLog.d(TAG, "mAlbumIdx > " + mAlbumIdx);

            try {
                mAudioIdIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            } catch (IllegalArgumentException e) {
                mAudioIdIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            }

            // Create the Indexer
            if (mIndexer != null) {
                // An existing indexer is pointed at the new cursor and not rebuilt.
                mIndexer.setCursor(cursor);
            } else {
                mIndexer = new MusicAlphabetIndexer(cursor, mAudioIdIdx, mActivity.getString(R.string.fast_scroll_alphabet));
            }
        }
    }

    public TrackQueryHandler getQueryHandler() {
        return mQueryHandler;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = super.newView(context, cursor, parent);

        rowHolder holder = new rowHolder();

        holder.row = v.findViewById(R.id.ll_row);
        holder.tv_no = v.findViewById(R.id.tv_no);
        holder.tv_song_title = v.findViewById(R.id.tv_song_title);
        holder.tv_song_playtime = v.findViewById(R.id.tv_time);
        holder.ll_btn_detail = v.findViewById(R.id.ll_btn_detail);

        // Each row reuses one buffer for every title copied into it, so a bind creates no new
        // String for the title.
        holder.buffer1 = new CharArrayBuffer(100);
        holder.buffer2 = new char[200];
        holder.buffer3 = new char[200];

        v.setTag(holder);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        rowHolder holder = (rowHolder) view.getTag();

        String no = "";
        // The row number is the one-based cursor position padded to two digits: position 4 shows
        // 05 and position 12 shows 13.
        int cursor_count = cursor.getPosition() + 1;
        if (cursor_count < 10) {
            no = "0" + String.valueOf(cursor_count);
        } else {
            no = String.valueOf(cursor_count);
        }
        holder.tv_no.setText(no);

        // Get the title
        cursor.copyStringToBuffer(mTitleIdx, holder.buffer1);
        holder.tv_song_title.setText(holder.buffer1.data, 0, holder.buffer1.sizeCopied);

        // Get the time
        int time = cursor.getInt(mDurationIdx);

        // Set the play time
        time = time / 1000;
        // After the division by 1000 the time is in whole seconds, so a duration under 1000 ms
        // becomes 0 and shows an empty time.
        if (time == 0) {
            holder.tv_song_playtime.setText("");
        } else {
            holder.tv_song_playtime.setText(MusicUtils.makeTimeString(context, time));
        }

        // Position and title are copied into finals so the click listener, set again on each bind,
        // reports this row's track even after the cursor has moved on.
        final int position = cursor.getPosition();
        final String title = holder.tv_song_title.getText().toString();

        holder.ll_btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAddClicked(title, position);
                }
            }
        });
    }

    public class rowHolder {
        public LinearLayout row;
        public TextView tv_no;
        public TextView tv_song_title;
        public TextView tv_song_playtime;
        public LinearLayout ll_btn_detail;

        public CharArrayBuffer buffer1;
        public char[] buffer2;
        public char[] buffer3;
    }

    /**
     * Closes the given cursor if the activity is finishing, otherwise swaps it in
     * when it differs from the current one.
     *
     * @param c mCursor
     */
    @Override
    public void changeCursor(Cursor c) {
        // in the case the activity is finishing, close the cursor
        if (mActivity.isFinishing() && c != null) {
            c.close();
            c = null;
        }

        // The swap happens only when a cursorListener exists and the cursor differs from its
        // current one, so passing the same cursor again does nothing. A cursor closed above
        // arrives here as null, which empties the adapter, and getColumnIndices then does nothing.
        if (cursorListener != null && c != cursorListener.getCurrentCursor()) {
            cursorListener.setCurrentCursor(c);
            super.changeCursor(c);
            getColumnIndices(c);
        }
    }
}
