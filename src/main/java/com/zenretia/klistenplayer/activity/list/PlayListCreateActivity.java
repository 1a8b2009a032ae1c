/*
 * Reads the trimmed name from the text field and rejects an empty one with a toast. Otherwise it
 * inserts a row carrying only the NAME into the external Playlists table through the
 * ContentResolver. It then logs the returned URI, shows a confirmation toast and closes the
 * screen. The back button closes the screen without saving.
 */
package com.zenretia.klistenplayer.activity.list;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;

/**
 * Asks for a name and creates an empty playlist in the media library. The lists re-query their
 * playlists themselves.
 */
public class PlayListCreateActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = PlayListCreateActivity.class.getName();

    private LinearLayout btn_back;
    private LinearLayout btn_save;
    private EditText et_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_create);

        btn_back = findViewById(R.id.btn_back);
        btn_save = findViewById(R.id.btn_save);
        et_name = findViewById(R.id.et_name);

        btn_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_save) {
            // Trimming makes a name of only spaces count as empty, and also removes surrounding
            // spaces from a name that is saved.
            String name = et_name.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(this, getString(R.string.str_playlist_name_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.NAME, name);
            // insert returns the new playlist's content URI, which is used here only for the log
            // line.
            Uri uri = getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
            KPLog.d(TAG, "created playlist > " + uri);
            Toast.makeText(this, getString(R.string.str_playlist_created), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
