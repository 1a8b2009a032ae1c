/*
 * Shows and toggles the ActiveTune setting kept in KPlayerPreferences. initViews copies the stored
 * flag into three views that always change together: the switch's selected state, the logo
 * drawable and the on/off label. A switch click flips those views, writes the flag, passes the new
 * state to PlayerManager.activatePreset and shows a toast. Turning the switch on goes through
 * showDangerAlert unless checkNoticedToday returns true. The test button opens CalibrationActivity
 * and closes this screen.
 */
package com.zenretia.klistenplayer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.manager.PlayerManager;

public class ActiveTuneActivity extends BaseActivity implements View.OnClickListener{

    private ImageView   iv_logo;
    private TextView    tv_onoff;
    private LinearLayout btn_test, ll_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activetune);
        initViews();
    }

    private void initViews()
    {
        TextView tv_title = findViewById(R.id.tv_popup_title);
        tv_title.setText(R.string.str_title_activetune);
        LinearLayout ll_close = findViewById(R.id.ll_btn_popup_close);
        ll_close.setOnClickListener(this);

        iv_logo = findViewById(R.id.iv_logo);
        tv_onoff = findViewById(R.id.tv_onoff);

        btn_test = findViewById(R.id.btn_test);
        btn_test.setOnClickListener(this);
        ll_switch = findViewById(R.id.switch_onoff);
        ll_switch.setOnClickListener(this);
        // The switch's selected state is this screen's copy of the stored flag. onClick reads the
        // switch rather than the preference, so the switch must be set here before any click
        // arrives.
        if(KPlayerPreferences.isActiveTuneActivated(this)) {
            ll_switch.setSelected(true);
            iv_logo.setImageResource(R.drawable.active_simbol);
            tv_onoff.setText(R.string.str_activetune_on);
        }
        else{
            ll_switch.setSelected(false);
            iv_logo.setImageResource(R.drawable.active_simbol_off);
            tv_onoff.setText(R.string.str_activetune_off);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_btn_popup_close:
                onBackPressed();
                break;
            case R.id.btn_test:
                startCustomActivity(new Intent(this, CalibrationActivity.class));
                // This screen finishes after starting calibration, and CalibrationActivity reopens
                // it when the user backs out from the calibration info panel.
                finish();
                break;
            case R.id.switch_onoff:
                // Each branch updates the views before calling activatePreset, so
                // ll_switch.isSelected() already holds the new value. For example, turning off
                // passes false. Keep setSelected ahead of the activatePreset call.
                if(ll_switch.isSelected()) {
                    ll_switch.setSelected(false);
                    iv_logo.setImageResource(R.drawable.active_simbol_off);
                    tv_onoff.setText(R.string.str_activetune_off);
                    KPlayerPreferences.setActiveTuneActivate(this, false);
                    PlayerManager.getInstance().activatePreset(this, ll_switch.isSelected());
                    Toast.makeText(this, getString(R.string.str_activetune_off), Toast.LENGTH_SHORT).show();
                }
                else{
                    // When checkNoticedToday returns true, the switch turns on at once and no
                    // dialog is shown.
                    if(checkNoticedToday()) {
                        ll_switch.setSelected(true);
                        iv_logo.setImageResource(R.drawable.active_simbol);
                        tv_onoff.setText(R.string.str_activetune_on);
                        KPlayerPreferences.setActiveTuneActivate(this, true);
                        PlayerManager.getInstance().activatePreset(this, ll_switch.isSelected());
                        Toast.makeText(this, getString(R.string.str_activetune_on), Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // The first listener turns the switch on with the same steps as the direct
                        // path and then calls saveNoticedToday. The second listener only
                        // dismisses, so the switch, logo, label and preference all stay off.
                        showDangerAlert(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                ll_switch.setSelected(true);
                                                iv_logo.setImageResource(R.drawable.active_simbol);
                                                tv_onoff.setText(R.string.str_activetune_on);
                                                KPlayerPreferences.setActiveTuneActivate(ActiveTuneActivity.this, true);
                                                PlayerManager.getInstance().activatePreset(ActiveTuneActivity.this, ll_switch.isSelected());
                                                saveNoticedToday();
                                                Toast.makeText(ActiveTuneActivity.this, getString(R.string.str_activetune_on), Toast.LENGTH_SHORT).show();
                                            }
                                        },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                }
                break;
        }

    }
}
