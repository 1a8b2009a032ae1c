/*
 * Lists the saved WiseAudio presets and lets the user create, activate, deactivate or delete them.
 * Each time the screen resumes, loadFileList refills the adapter from storage and shows either the
 * list or an empty placeholder. Tapping an item compares its file name with the active preset name
 * stored in preferences. A match clears that name and turns the preset off in PlayerManager;
 * otherwise the file is loaded, after a confirmation dialog unless checkNoticedToday returns true.
 * The adapter calls back into onDelClicked, which removes the preset file and reloads the list.
 */
package com.zenretia.klistenplayer.activity.wiseaudio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.adapter.WiseAudioAdapter;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.listener.OnListDelEventListener;
import com.zenretia.klistenplayer.manager.PlayerManager;
import com.zenretia.klistenplayer.util.KPlayerUtil;
import com.zenretia.klistenplayer.view.AlertDialogUtil;
import com.zenretia.klistenplayer.vo.PresetData;

import java.util.ArrayList;

/**
 * Serves as the click listener for its own buttons, the item listener for the list, and the delete
 * callback handed to the adapter.
 */
public class WiseAudioActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnListDelEventListener {

    private final String TAG = WiseAudioActivity.class.getName();

    private LinearLayout btn_create_wiseaudio;
    private LinearLayout ll_empty_eq;

    private ListView lv_eq;
    /**
     * Item clicks index this list with the adapter position, so it must hold the same entries in
     * the same order as the adapter; loadFileList keeps that true by filling the adapter from it.
     */
    private ArrayList<PresetData> wiseList;

    private WiseAudioAdapter wiseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wiseaudio);
        this.initViews();

        KPlayerUtil.copyWiseTestFile(this);
    }

    private void initViews() {
        TextView tv_title = findViewById(R.id.tv_popup_title);
        tv_title.setText(R.string.str_title_wiseaudio);

        LinearLayout btn_popup_close = findViewById(R.id.ll_btn_popup_close);
        btn_popup_close.setOnClickListener(this);

        btn_create_wiseaudio = findViewById(R.id.btn_create_wiseaudio);
        btn_create_wiseaudio.setOnClickListener(this);

        ll_empty_eq = findViewById(R.id.ll_empty_eq);

        lv_eq = findViewById(R.id.lv_eq);
        lv_eq.setOnItemClickListener(this);

        // The activity is passed both as context and as the delete listener; the adapter is
        // attached to the ListView only in loadFileList.
        wiseAdapter = new WiseAudioAdapter(this, this);

    }

    private void loadFileList() {

        // Clearing first is needed because this runs on every resume and addAll appends, so
        // skipping it would show each preset again on every return.
        this.wiseAdapter.clear();
        lv_eq.setAdapter(this.wiseAdapter);

        wiseList = KPlayerUtil.getSavedWiseAudioList();

        // A null and an empty result are handled alike: the placeholder is shown and the list
        // hidden.
        if(wiseList == null || wiseList.size() == 0) {

            ll_empty_eq.setVisibility(View.VISIBLE);
            lv_eq.setVisibility(View.GONE);

        } else {

            ll_empty_eq.setVisibility(View.GONE);
            lv_eq.setVisibility(View.VISIBLE);

            this.wiseAdapter.addAll(wiseList);
            this.wiseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here keeps the list current with files added or removed while the screen was
        // hidden.
        this.loadFileList();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_create_wiseaudio:
                Intent intent = new Intent(this, WiseAudioTestStepActivity.class);
                startCustomActivity(intent);
                // Finishing after the launch keeps this screen off the back stack, so backing out
                // of the test step does not return here.
                finish();
                break;
            case R.id.ll_btn_popup_close:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {

        Log.e(TAG, "pos > " + pos);
        Log.e(TAG, "filename > " +this.wiseAdapter.getItem(pos).fileName);

        // Resetting every flag first means at most one item is marked afterwards, and none after a
        // deactivation.
        this.clearSelected();

        // Built before the branch so the dialog callback below can capture it as a final local.
        final String filepath = KPlayerApplication.getInstance().getDefaultFolderPath() + "/WiseAudio/" + this.wiseAdapter.getItem(pos).fileName;
        final String clickedFileName = this.wiseAdapter.getItem(pos).fileName;
        String activatedFileNm = KPlayerPreferences.getActivatedPresetFileNm(this);
        Log.e(TAG, "activatedFileNm " + activatedFileNm);
        Log.e(TAG, "clickedFileName " + clickedFileName);

        // For example, if "a" is active, tapping "a" turns it off, while tapping "b" makes "b"
        // active in its place.
        if (activatedFileNm.equals(clickedFileName)) {
            // Clicking the active preset deactivates it
            KPlayerPreferences.setActivatedPresetFileNm(this, "");
            PlayerManager.getInstance().activatePreset(this, false);

            wiseList.get(pos).isSelected = false;
            wiseAdapter.notifyDataSetChanged();

        } else {

            // The second branch activates the preset only when the user confirms the warning, and
            // the confirm path also calls saveNoticedToday.
            if (checkNoticedToday()) {

                KPlayerPreferences.setActivatedPresetFileNm(this, clickedFileName);
                PlayerManager.getInstance().loadWiseAudioFromFile(filepath, KPlayerConst.WATYPE.WISEAUDIO);

                wiseList.get(pos).isSelected = true;
                wiseAdapter.notifyDataSetChanged();

            } else {

                // The cancel listener only dismisses the dialog, so the stored active preset name
                // stays as it was.
                showDangerAlert(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        KPlayerPreferences.setActivatedPresetFileNm(WiseAudioActivity.this, clickedFileName);
                        PlayerManager.getInstance().loadWiseAudioFromFile(filepath, KPlayerConst.WATYPE.WISEAUDIO);

                        wiseList.get(pos).isSelected = true;
                        wiseAdapter.notifyDataSetChanged();

                        saveNoticedToday();

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Changes only the data objects; callers call notifyDataSetChanged themselves to redraw.
     */
    private void clearSelected() {

        for(int i=0; i<wiseList.size(); i++) {
            wiseList.get(i).isSelected = false;
        }
    }

    @Override
    public void onDelClicked(final PresetData data) {

        Log.e(TAG, "data > " + data.toString());
        AlertDialogUtil.sAlert(this, "",
                getString(R.string.str_wiseaudio_del_alert),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        // The copy in the all-presets folder is deleted without checking the
                        // result; only deletion from the WiseAudio folder decides the message.
                        KPlayerUtil.deleteFile(KPlayerApplication.getInstance().getAllPresetFolderPath() + data.fileName);

                        if(KPlayerUtil.deleteFile(KPlayerApplication.getInstance().getWiseAudioFolderPath() + data.fileName)){

                            Toast.makeText(WiseAudioActivity.this, getString(R.string.str_deleted), Toast.LENGTH_SHORT).show();
                            // The list is reloaded only on success; on failure a retry message is
                            // shown and the list stays as it is.
                            loadFileList();

                        } else {
                            Toast.makeText(WiseAudioActivity.this, getString(R.string.str_retry), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
}
