package com.zenretia.klistenplayer.activity.list;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import androidx.databinding.DataBindingUtil;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.databinding.ActivitySearchBinding;
import com.zenretia.klistenplayer.manager.MusicUtils;

/**
 * Lists the songs of the media library that match the typed text (the provider's "filter"
 * parameter, as SongManager uses it). A tapped song plays with the results as the queue.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each change to the search text runs search(), which queries the media library synchronously
     * and swaps the result into a two-line SimpleCursorAdapter showing title and artist. A tapped
     * row passes the adapter's current cursor and the row position to MusicUtils.playAll. Clearing
     * the text, or typing only spaces, detaches the cursor, which empties the list.
     */
    private final String TAG = SearchActivity.class.getName();

    private ActivitySearchBinding binding = null;
    private SimpleCursorAdapter adapter;

    /**
     * _ID must be included, because CursorAdapter requires an _id column in its cursor.
     */
    private final String[] mCursorCols = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);

        binding.btnBack.setOnClickListener(this);

        // The adapter starts with no cursor, and flags 0 turns off automatic requery. New results
        // only arrive through search().
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST },
                new int[] { android.R.id.text1, android.R.id.text2 }, 0);
        binding.lv.setAdapter(adapter);
        binding.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cursor passed here is the one currently shown, so the position refers to the
                // row that was tapped.
                MusicUtils.playAll(SearchActivity.this, adapter.getCursor(), position);
            }
        });

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes text of only spaces take the same path as empty text, which
                // clears the results.
                search(s.toString().trim());
            }
        });
    }

    /**
     * An empty text clears the results.
     */
    private void search(String keyword) {
        Cursor c = null;
        if (!TextUtils.isEmpty(keyword)) {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendQueryParameter("filter", Uri.encode(keyword)).build();
            // Only rows with a non-empty title and IS_MUSIC set are kept, sorted by TITLE_KEY.
            c = MusicUtils.query(this, uri, mCursorCols,
                    MediaStore.Audio.Media.TITLE + " != '' AND " + MediaStore.Audio.Media.IS_MUSIC + " != 0",
                    null, MediaStore.Audio.Media.TITLE_KEY);
        }
        // changeCursor closes the previous result cursor. A null cursor, from empty text, clears
        // the list.
        adapter.changeCursor(c);
    }

    @Override
    protected void onDestroy() {
        // Detaching on destroy closes the last result cursor.
        adapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
