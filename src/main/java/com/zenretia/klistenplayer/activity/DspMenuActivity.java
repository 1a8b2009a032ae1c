/*
 * Presents the audio setup popup: a close button and four menu rows, each opening a sound-settings
 * screen. onCreate inflates the layout, and initViews routes every row to the activity's single
 * onClick, which dispatches by view id. The ActiveTune and WiseAudio rows first check the stored
 * member number and show a login alert when it is empty. The preset and DSP rows open directly.
 */
package com.zenretia.klistenplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.preset.PresetActivity;
import com.zenretia.klistenplayer.activity.wiseaudio.WiseAudioActivity;
import com.zenretia.klistenplayer.base.BaseActivity;

public class DspMenuActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_activetune;
    private LinearLayout ll_wiseaudio;
    private LinearLayout ll_preset;
    private LinearLayout ll_dsp;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dsp_menu);

        initViews();
    }

    /**
     * Sets the popup title and makes this activity the click listener for the close button and all
     * four rows, so onClick must handle each of these ids.
     */
    private void initViews() {
        TextView title = findViewById(R.id.tv_popup_title);
        title.setText(R.string.str_title_audio_setup);

        LinearLayout btn_close = findViewById(R.id.ll_btn_popup_close);
        btn_close.setOnClickListener(this);

        ll_activetune = findViewById(R.id.ll_activetune);
        ll_wiseaudio = findViewById(R.id.ll_wiseaudio);
        ll_preset = findViewById(R.id.ll_preset);
        ll_dsp = findViewById(R.id.ll_dsp);

        ll_activetune.setOnClickListener(this);
        ll_wiseaudio.setOnClickListener(this);
        ll_preset.setOnClickListener(this);
        ll_dsp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch that launches a screen then finishes this menu, so the menu is not left on
        // the back stack beneath it; the close button only finishes.
        switch (v.getId()) {
            case R.id.ll_btn_popup_close:
                finish();
                break;
            case R.id.ll_activetune:
            {
                // Only an empty member number counts as logged out here: "".equals(null) is false,
                // so a null value passes the check and opens the screen.
                String userId = KPlayerPreferences.getMemNo(this);
                if ("".equals(userId)) {
                    showNeedLoginAlert();
                } else {
                    Intent intent = new Intent(this, ActiveTuneActivity.class);
                    startCustomActivity(intent);
                    finish();
                }
            }
                break;
            case R.id.ll_wiseaudio:
            {
                String userId = KPlayerPreferences.getMemNo(this);
                if ("".equals(userId)) {
                    showNeedLoginAlert();
                } else {
                    Intent intent = new Intent(this, WiseAudioActivity.class);
                    startCustomActivity(intent);
                    finish();
                }
            }
                break;
            // The preset and DSP screens skip the member number check entirely.
            case R.id.ll_preset:
            {
                Intent intent = new Intent(this, PresetActivity.class);
                startCustomActivity(intent);
                finish();
            }
                break;
            case R.id.ll_dsp:
            {
                Intent intent = new Intent(this, DspActivity.class);
                startCustomActivity(intent);
                finish();
            }
                break;
        }
    }
}
