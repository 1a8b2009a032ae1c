/*
 * Reads the push title and content from the starting intent's string extras and shows them in two
 * text views. The back button closes the screen. A missing extra gives null, which
 * TextView.setText displays as empty text.
 */
package com.zenretia.klistenplayer.activity.desc;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.constant.ConstKey;

/**
 * Shows the title and content of a push message, as TrackMainActivity passes them on.
 */
public class PushDetailActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = PushDetailActivity.class.getName();

    private LinearLayout btn_back;
    private TextView tv_title;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_detail);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);

        // Both extras are read once in onCreate, so a later intent delivered to this same instance
        // would not update the views.
        tv_title.setText(getIntent().getStringExtra(ConstKey.KEY_PUSH_TITLE));
        tv_content.setText(getIntent().getStringExtra(ConstKey.KEY_PUSH_CONTENT));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
