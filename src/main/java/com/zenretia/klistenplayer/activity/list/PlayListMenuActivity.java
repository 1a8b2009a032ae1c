/*
 * Collects the song ids from the intent into mAudioIds. It then builds a PlaylistMenuAdapter whose
 * cursor starts out null. Each onResume starts an asynchronous playlist query through the
 * adapter's query handler, and initPlaylist swaps a delivered cursor into the adapter.
 * onItemClicked appends mAudioIds to the chosen playlist after its highest play order and closes
 * the screen. The create row opens PlayListCreateActivity, and the next onResume then re-reads the
 * playlists.
 */
package com.zenretia.klistenplayer.activity.list;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.adapter.PlaylistMenuAdapter;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.constant.ConstKey;
import com.zenretia.klistenplayer.listener.OnMyListAddEventListener;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.vo.SongData;

/**
 * "Add to playlist" chooser. The songs come under whichever extra the caller used: KEY_AUDIO_ID_LIST
 * (long[]), KEY_AUDIO_ID or "id" (long), or "data" (SongData). A tapped playlist gets them appended,
 * then the screen closes.
 */
public class PlayListMenuActivity extends BaseActivity implements View.OnClickListener, OnMyListAddEventListener {

    private final String TAG = PlayListMenuActivity.class.getName();

    private LinearLayout btn_back;
    private TextView tv_mylist_cnt;
    private ListView lv;
    private PlaylistMenuAdapter playlistAdapter;

    /**
     * Starts as an empty array, so with none of the expected extras onItemClicked builds and
     * inserts no rows.
     */
    private long[] mAudioIds = new long[0];

    /**
     * Nothing in this class assigns this field, so the adapter below is built with a null cursor.
     */
    public Cursor mPlaylistCursor;
    /**
     * The same columns serve as the query projection and as the columns of the empty MatrixCursor
     * in mergedCursor, so the MergeCursor's parts line up.
     */
    private String[] mCols = new String[] { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_menu);

        Intent intent = getIntent();
        // Only the first extra present is used, checked in this order. getLongExtra returns -1
        // when the extra is present but is not a long.
        if (intent.hasExtra(ConstKey.KEY_AUDIO_ID_LIST)) {
            mAudioIds = intent.getLongArrayExtra(ConstKey.KEY_AUDIO_ID_LIST);
        } else if (intent.hasExtra(ConstKey.KEY_AUDIO_ID)) {
            mAudioIds = new long[] { intent.getLongExtra(ConstKey.KEY_AUDIO_ID, -1) };
        } else if (intent.hasExtra("id")) {
            mAudioIds = new long[] { intent.getLongExtra("id", -1) };
        } else if (intent.hasExtra("data")) {
            SongData data = intent.getParcelableExtra("data");
            mAudioIds = new long[] { data.id };
        }

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        tv_mylist_cnt = findViewById(R.id.tv_mylist_cnt);
        // This row opens PlayListCreateActivity, and the next onResume re-queries so the new
        // playlist appears.
        findViewById(R.id.rl_row_mylist_create).setOnClickListener(this);

        lv = findViewById(R.id.lv);
        playlistAdapter = new PlaylistMenuAdapter(this, R.layout.item_list_playlist_menu, mPlaylistCursor,
                new String[] { MediaStore.Audio.Playlists.NAME }, new int[] { R.id.tv_title });
        lv.setAdapter(playlistAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every return, so a playlist made in PlayListCreateActivity is listed.
        getPlaylistCursor(playlistAdapter.getQueryHandler(), null);
    }

    @Override
    protected void onDestroy() {
        // Detaching the cursor before destruction lets CursorAdapter.changeCursor close the one it
        // replaces.
        playlistAdapter.changeCursor(null);
        super.onDestroy();
    }

    public void initPlaylist(Cursor c) {
        playlistAdapter.changeCursor(c);
    }

    /**
     * Always excludes playlists with an empty name. A filter adds one LIKE per space-separated
     * word, so all words must occur. For example, "rock live" gives keywords %rock% and %live% and
     * the clause NAME != '' AND NAME LIKE ? AND NAME LIKE ?. Two spaces in a row produce an empty
     * word, whose %% matches every name.
     */
    public Cursor getPlaylistCursor(AsyncQueryHandler async, String filter) {
        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Audio.Playlists.NAME + " != ''");
        String[] keywords = null;
        if (filter != null) {
            // Each space-separated word must appear in the name.
            String[] searchWords = filter.split(" ");
            keywords = new String[searchWords.length];
            for (int i = 0; i < searchWords.length; i++) {
                keywords[i] = '%' + searchWords[i] + '%';
                where.append(" AND " + MediaStore.Audio.Playlists.NAME + " LIKE ?");
            }
        }
        // In the asynchronous path the query runs with token 0 and a null cookie, and the method
        // returns null at once. The result arrives later through the handler.
        if (async != null) {
            async.startQuery(0, null, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, mCols, where.toString(), keywords,
                    MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
            return null;
        }
        // Without a handler the query runs synchronously, and its result is wrapped by
        // mergedCursor before it is returned.
        Cursor c = MusicUtils.query(this, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, mCols, where.toString(), keywords,
                MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
        return mergedCursor(c);
    }

    /**
     * Wraps the playlists like FolderListActivity does and shows their count in the header.
     */
    public Cursor mergedCursor(Cursor c) {
        // A null query result passes through, and the count label keeps its old text.
        if (c == null) {
            return null;
        }
        // A cursor that is already merged is returned as it is, so it is not wrapped twice and the
        // count label is not set again.
        if (c instanceof MergeCursor) {
            return c;
        }
        // The MatrixCursor is empty, so the merged count equals the number of playlist rows. For
        // example, 3 playlists give a count of 3.
        Cursor mergecursor = new MergeCursor(new Cursor[] { new MatrixCursor(mCols), c });
        tv_mylist_cnt.setText(getString(R.string.str_mylist_cnt, String.valueOf(mergecursor.getCount())));
        return mergecursor;
    }

    /**
     * Appends the songs to the playlist after its last member.
     */
    @Override
    public void onItemClicked(long playlistId) {
        // Builds the members URI of the chosen playlist on the external volume. The same URI
        // serves both the play-order query and the insert.
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        int base = 0;
        // Sorting by play order descending puts the highest play order in the first row.
        Cursor c = MusicUtils.query(this, uri, new String[] { MediaStore.Audio.Playlists.Members.PLAY_ORDER }, null, null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC");
        if (c != null) {
            if (c.moveToFirst()) {
                // For example, members with play orders 0 to 4 give base 5, and three new songs
                // get 5, 6 and 7. An empty playlist keeps base 0.
                base = c.getInt(0) + 1;
            }
            c.close();
        }
        ContentValues[] values = new ContentValues[mAudioIds.length];
        for (int i = 0; i < mAudioIds.length; i++) {
            values[i] = new ContentValues();
            values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, mAudioIds[i]);
            values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
        }
        // bulkInsert returns the number of rows inserted, and that count is what the toast
        // reports.
        int added = getContentResolver().bulkInsert(uri, values);
        KPLog.d(TAG, "added " + added + " to playlist " + playlistId);
        Toast.makeText(this, getString(R.string.str_playlist_added, String.valueOf(added)), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.rl_row_mylist_create) {
            startCustomActivity(new Intent(this, PlayListCreateActivity.class));
        }
    }
}
