/*
 * Shows one preset's title, writer, keyword, comment, star score and replies. A preset arrives
 * from the intent in one of two ways: a local preset is used as passed, while a remote one is
 * loaded by sequence number through KLSTAPI0006.json. For a remote preset, save downloads the file
 * into the Preset folder and then reports the download, and assess opens the assessment screen.
 * For a local preset, apply loads the file into the player. The download runs as an Rx chain:
 * dialog setup on the calling thread, the copy on an io thread and the result handling on the main
 * thread.
 */
package com.zenretia.klistenplayer.activity.preset;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.adapter.PresetReplyAdapter;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.manager.PlayerManager;
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.network.vo.PresetVo;
import com.zenretia.klistenplayer.view.AlertDialogUtil;
import com.zenretia.klistenplayer.view.CustomProgressDialog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 프리셋 상세
 */
public class PresetDetailActivity extends BaseActivity implements View.OnClickListener, ZenretiaNetListener {

    private final String TAG = PresetDetailActivity.class.getName();
    private LinearLayout btn_back;
    private TextView tv_title;
    private TextView tv_writer;
    private ImageView iv_rate01, iv_rate02, iv_rate03, iv_rate04, iv_rate05;
    private TextView tv_keyword;
    private TextView tv_comment;
    private LinearLayout btn_save;
    private LinearLayout btn_assess;
    private LinearLayout btn_apply;
    private ListView lv_reply;
    private PresetReplyAdapter replyAdapter;
    private PresetVo presetVo = null;
    /**
     * Index 0 is first set on all five stars, and index 1 then marks the first `rating` stars, as
     * done in setRating.
     */
    private int[] drawable_star = {R.drawable.star_press, R.drawable.star};
    private CustomProgressDialog progressDialog;
    /**
     * Taken only from the intent and sent by reqDetail; stays "" if the extra is missing.
     */
    private String preset_seq = "";
    /**
     * Written by backgroundActionFileDown on the io thread and read by postActionFileDown to
     * report the finished download.
     */
    private String fileDown_preset_seq = "";
    private String fileDown_device_seq = "";
    /**
     * Chooses which buttons are shown and whether onResume draws intent data or asks the server.
     */
    private boolean isLocalPreset = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preset_detail);
        initValues();
        initViews();
    }

    private void initValues() {
        // For a remote preset only the sequence is kept, and presetVo stays null until the detail
        // response arrives, so the assess and save actions do nothing useful before then.
        if (getIntent() != null && getIntent().getExtras() != null
                    && getIntent().getExtras().containsKey("key_presetdata")) {
            PresetVo data = (PresetVo) getIntent().getExtras().get("key_presetdata");
            KPLog.e(TAG, "preset vo > " + data.toString());
            preset_seq = data.preset_seq;
            if (getIntent().getExtras().containsKey("key_is_local_preset")) {
                isLocalPreset = getIntent().getExtras().getBoolean("key_is_local_preset");
                if (isLocalPreset) {
                    presetVo = data;
                }
            }
        }
    }

    private void initViews() {
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_writer = findViewById(R.id.tv_writer);
        iv_rate01 = findViewById(R.id.iv_rate01);
        iv_rate02 = findViewById(R.id.iv_rate02);
        iv_rate03 = findViewById(R.id.iv_rate03);
        iv_rate04 = findViewById(R.id.iv_rate04);
        iv_rate05 = findViewById(R.id.iv_rate05);

        tv_keyword = findViewById(R.id.tv_keyword);

        tv_comment = findViewById(R.id.tv_comment);

        btn_save = findViewById(R.id.btn_save);
        btn_assess = findViewById(R.id.btn_assesss);
        btn_save.setOnClickListener(this);
        btn_assess.setOnClickListener(this);

        btn_apply = findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(this);

        // A local preset can only be applied; a remote one can be saved or assessed but not
        // applied.
        if (isLocalPreset) {
            btn_save.setVisibility(View.GONE);
            btn_assess.setVisibility(View.GONE);
            btn_apply.setVisibility(View.VISIBLE);
        } else {
            btn_save.setVisibility(View.VISIBLE);
            btn_assess.setVisibility(View.VISIBLE);
            btn_apply.setVisibility(View.GONE);
        }

        lv_reply = findViewById(R.id.lv_reply);
        replyAdapter = new PresetReplyAdapter(this);
        lv_reply.setAdapter(replyAdapter);
        // To scroll list
        lv_reply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // The event is forwarded to the list itself before being consumed, so the list
                // still scrolls and handles its own touches.
                v.onTouchEvent(event);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, for example after the assessment screen, so a
        // remote preset is fetched again with its current score and replies.
        if (isLocalPreset) {
            setPresetData();
        } else {
            reqDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_save:
                showDownloadDialog();
                break;

            case R.id.btn_assesss:
                // Needs presetVo loaded, so a tap before the detail response opens nothing.
                if (presetVo != null && presetVo.preset_seq != null) {
                    Intent intent = new Intent(this, PresetAssessActivity.class);
                    intent.putExtra("key_preset_seq", presetVo.preset_seq);
                    startActivityFromRight(intent);
                }
                break;

            case R.id.btn_apply:
                if (presetVo != null) {
                    applyLocalPreset();
                }
                break;
        }
    }

    private void showDownloadDialog() {
        // Without an original file name nothing is downloaded and a retry toast is shown instead.
        if (presetVo != null && !TextUtils.isEmpty(presetVo.file_original_nm)) {
            AlertDialogUtil.sAlert(this, "Download", presetVo.file_original_nm + "\n" + getString(R.string.str_alert_mypage_download), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    reqDownloadFile(presetVo);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.str_dsp_save_retry), Toast.LENGTH_SHORT).show();
        }
    }

    private void reqDownloadFile(PresetVo data) {
        // The URL is BASE_URL followed by file_path, a separator and the server file name, while
        // the local copy keeps file_original_nm as its name.
        String filePath = KPlayerConst.BASE_URL + data.file_path + File.separator + data.file_nm;
        String fileName = data.file_original_nm;
        KPLog.d(TAG, "filePath > " + filePath);
        KPLog.d(TAG, "fileName > " + fileName);
        presetFileDown(filePath, fileName, data.preset_seq, data.device_seq);
    }

    private void reqDetail() {
        RequestParams params = new RequestParams();
        params.put("preset_seq", preset_seq);

        // The response comes back to this activity's NetResponseSuccess, which filters on this API
        // name.
        ZenretiaNet.getInstance().post(this, this, "KLSTAPI0006.json", params);
    }

    /**
     * Reports a finished download; success and failure replies are ignored, and an exception while
     * building the request is only printed.
     */
    private void reqFileDownHistory(String preset_seq, String device_dv_c) {
        try {
            RequestParams params = new RequestParams();
            params.put("preset_seq", preset_seq);
            params.put("down_dv_c", device_dv_c);
            params.put("mb_no", KPlayerPreferences.getMemNo(this));
            ZenretiaNet.getInstance().post(this, new ZenretiaNetListener() {
                @Override
                public void NetResponseSuccess(String apiNm, int statusCode, Header[] headers, CommonResVo commonRes, JSONObject rspObj) {

                }

                @Override
                public void NetResponseFailure(String apiNm, int statusCode, Header[] headers, Throwable error, CommonResVo commonRes) {

                }
            }, "KLSTAPI0008.json", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void NetResponseSuccess(String apiNm, int statusCode, Header[] headers, CommonResVo commonRes, JSONObject rspObj) {
        if ("KLSTAPI0006.json".equals(apiNm)) {
            // Only msgCd "0000" counts as success, and the whole response object is parsed
            // straight into presetVo before the views are filled.
            if (commonRes != null && "0000".equals(commonRes.msgCd)) {
                Gson gson = new Gson();
                presetVo = gson.fromJson(rspObj.toString(), PresetVo.class);
                Log.e(TAG, "result > " + presetVo.toString());
                setPresetData();
            } else {
                Toast.makeText(this, "" + commonRes.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void NetResponseFailure(String apiNm, int statusCode, Header[] headers, Throwable error, CommonResVo commonRes) {
        Toast.makeText(this, "" + commonRes.msg, Toast.LENGTH_SHORT).show();
    }

    private void setPresetData() {
        tv_title.setText(presetVo.preset_tit);
        tv_writer.setText(presetVo.reg_mb_no);
        tv_keyword.setText(presetVo.preset_keyword);
        tv_comment.setText(presetVo.preset_content);
        // setRating draws a star for each point only for whole scores 1 to 5; any other number,
        // such as 0, leaves every star at index 0.
        setRating(Integer.parseInt(presetVo.preset_score));

        if (presetVo.presetReplyList != null && presetVo.presetReplyList.size() > 0) {
            lv_reply.setVisibility(View.VISIBLE);

            // The adapter is cleared before adding, so repeated onResume calls replace the replies
            // rather than appending them again.
            replyAdapter.clear();
            replyAdapter.addAll(presetVo.presetReplyList);
            replyAdapter.notifyDataSetChanged();
        } else {
            lv_reply.setVisibility(View.GONE);
        }
    }

    /**
     * Example: rating 3 sets stars 1 to 3 to drawable_star[1] and leaves stars 4 and 5 at
     * drawable_star[0] from the reset above.
     */
    private void setRating(int rating) {
        iv_rate01.setImageResource(drawable_star[0]);
        iv_rate02.setImageResource(drawable_star[0]);
        iv_rate03.setImageResource(drawable_star[0]);
        iv_rate04.setImageResource(drawable_star[0]);
        iv_rate05.setImageResource(drawable_star[0]);

        if (rating == 1) {
            iv_rate01.setImageResource(drawable_star[1]);
        } else if (rating == 2) {
            iv_rate01.setImageResource(drawable_star[1]);
            iv_rate02.setImageResource(drawable_star[1]);
        } else if (rating == 3) {
            iv_rate01.setImageResource(drawable_star[1]);
            iv_rate02.setImageResource(drawable_star[1]);
            iv_rate03.setImageResource(drawable_star[1]);
        } else if (rating == 4) {
            iv_rate01.setImageResource(drawable_star[1]);
            iv_rate02.setImageResource(drawable_star[1]);
            iv_rate03.setImageResource(drawable_star[1]);
            iv_rate04.setImageResource(drawable_star[1]);
        } else if (rating == 5) {
            iv_rate01.setImageResource(drawable_star[1]);
            iv_rate02.setImageResource(drawable_star[1]);
            iv_rate03.setImageResource(drawable_star[1]);
            iv_rate04.setImageResource(drawable_star[1]);
            iv_rate05.setImageResource(drawable_star[1]);
        }
    }

    private void applyLocalPreset() {
        try {
            String clickedFileName = presetVo.file_nm;
            // The file is looked up as <default folder>/Preset/<file_nm>, the same folder the
            // download writes into.
            String filePath = KPlayerApplication.getInstance().getDefaultFolderPath() + "/Preset/" + presetVo.file_nm;
            String activatedFileNm = KPlayerPreferences.getActivatedPresetFileNm(this);
            Log.e(TAG, "activatedFileNm " + activatedFileNm);
            Log.e(TAG, "clickedFileName " + clickedFileName);

            // When checkNoticedToday() is true, the preset is applied at once and the early return
            // skips the warning dialog.
            if (checkNoticedToday()) {
                KPlayerPreferences.setActivatedPresetFileNm(PresetDetailActivity.this, clickedFileName);
                PlayerManager.getInstance().loadWiseAudioFromFile(filePath, KPlayerConst.WATYPE.DEFAULT);
                return;
            }

            // Otherwise a warning is shown first: confirming stores the file name as the active
            // preset, loads it into PlayerManager and calls saveNoticedToday(), while cancelling
            // only closes the dialog.
            showDangerAlert(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        KPlayerPreferences.setActivatedPresetFileNm(PresetDetailActivity.this, clickedFileName);
                    PlayerManager.getInstance().loadWiseAudioFromFile(filePath, KPlayerConst.WATYPE.DEFAULT);

                    saveNoticedToday();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void presetFileDown(String filePath, String fileName, String preset_seq, String device_seq) {


        // preActionFileDown() is called right here on the calling thread, because just() takes an
        // already computed value, so the progress dialog is shown from the UI thread; only the map
        // step runs on Schedulers.io(), and the result returns on the main thread.
        disposable.add(Observable
            .just(preActionFileDown())
            .map(result -> backgroundActionFileDown(result, filePath, fileName, preset_seq, device_seq))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> postActionFileDown(result))
        );
    }

    /**
     * Shows a progress dialog only if none is open, and returns the Preset folder path that
     * becomes the input of the download step.
     */
    private String preActionFileDown() {
        String folderPath = KPlayerApplication.getInstance().getDefaultFolderPath() + File.separator + "Preset";
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.show();
        }
        return folderPath;
    }

    ///////////////////////////////////////////////////////
    // Get the file for PRESET.
    ///////////////////////////////////////////////////////
    private String backgroundActionFileDown(String folderPath, String filePath, String fileName, String preset_seq, String device_seq) {
        // 0 means failure and 1 means success; the value is returned as a string and parsed back
        // in postActionFileDown.
        int result = 0;

        File folder = new File(folderPath);

        if (!folder.exists())
            folder.mkdirs();

        this.fileDown_preset_seq = preset_seq;
        this.fileDown_device_seq = device_seq;
        URL url = null;

        try {
            String filePaths = folderPath + "/" + fileName;
            File file = new File(filePaths);
            // Rejects names that resolve outside the Preset folder; for example "../x" returns "0"
            // before any connection is opened.
            if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                return String.valueOf(result);
            }

            url = new URL(filePath);
            HttpURLConnection conection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            conection.getResponseCode();

            InputStream in = conection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            int readBytes = 0;
            byte[] buffer = new byte[1024];
            // Copies the stream in chunks of up to 1024 bytes until read() reports end of stream;
            // any exception along the way leaves result at 0.
            while ((readBytes = in.read(buffer)) > 0) {
                out.write(buffer, 0, readBytes);
            }

            out.close();
            in.close();

            conection.disconnect();
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.valueOf(result);
    }

    private void postActionFileDown(String result) {
        int done = Integer.parseInt(result);

        // The dialog is nulled after dismissal so the next download's preActionFileDown creates
        // and shows a new one.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Only a successful download is reported to the server, using the sequences saved by the
        // background step.
        if (done == 1) {
            Toast.makeText(this, getString(R.string.str_downloaded), Toast.LENGTH_SHORT).show();
            reqFileDownHistory(fileDown_preset_seq, fileDown_device_seq);
        } else {
            Toast.makeText(this, getString(R.string.str_download_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
