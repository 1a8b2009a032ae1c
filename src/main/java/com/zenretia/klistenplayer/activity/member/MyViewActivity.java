/*
 * Lists the signed-in member's saved presets for one division, read from the launching intent, and
 * downloads a tapped preset once the user confirms. onCreate builds the views and then posts the
 * list request. Its success callback either fills the adapter or shows the empty panel. A
 * confirmed download starts two independent RxJava chains: one copies the file into a "Preset"
 * folder, the other into a "WiseAudio" or "ActiveTune" folder. Only the second chain drives the
 * progress dialog and the result toast, and on success it posts a download-history record using
 * the preset and device numbers it stored in fields.
 */
package com.zenretia.klistenplayer.activity.member;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.zenretia.klistenplayer.adapter.MyViewPresetAdapter;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.network.vo.MyPresetVo;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class MyViewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final String TAG = MyViewActivity.class.getName();
    /**
     * Division code; it stays empty when the intent carries no extras, and it is sent as the
     * "preset_ty" list filter.
     */
    private String type = "";
    private ListView lv;
    private MyViewPresetAdapter adapter;
    /**
     * Holds the last parsed list response; each successful list reply replaces it.
     */
    private MyPresetVo resultVo = null;
    private LinearLayout ll_empty;
    /**
     * Set on the io thread by backgroundActionFileDown and read on the main thread in
     * postActionFileDown to build the history request.
     */
    private String preset_seq = "";
    private String device_seq = "";
    /**
     * Non-null only while a file download is in progress, so a second download started meanwhile
     * reuses the open dialog instead of stacking another.
     */
    CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_view);

        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            // The default division applies when extras exist but lack the key.
            type = this.getIntent().getExtras().getString("KEY_WA_DIV", KPlayerConst.WADIV.DIV_AT);
        }

        initViews();
        // Must follow initViews because the response callback touches lv, ll_empty and adapter.
        reqMyPresetInfo();
    }

    private void initViews() {
        TextView tv_title = findViewById(R.id.tv_popup_title);
        if (KPlayerConst.WADIV.DIV_AT.equals(type)) {
            tv_title.setText(R.string.str_title_activetune);
        } else {
            tv_title.setText(R.string.str_title_wiseaudio);
        }
        LinearLayout btn_close = findViewById(R.id.ll_btn_popup_close);
        btn_close.setOnClickListener(this);

        lv = findViewById(R.id.lv);
        lv.setOnItemClickListener(this);

        adapter = new MyViewPresetAdapter(this);
        lv.setAdapter(adapter);

        ll_empty = findViewById(R.id.ll_empty);
    }

    /**
     * Requests only page 1 of the member's presets for the current division.
     */
    private void reqMyPresetInfo() {
        RequestParams params = new RequestParams();
        params.put("currPageNum", "1");
        params.put("mb_no", KPlayerPreferences.getMemNo(this));
        params.put("preset_ty", type);
        ZenretiaNet.getInstance().post(this, new ZenretiaNetListener() {
            @Override
            public void NetResponseSuccess(String url, int statusCode, Header[] headers, CommonResVo commonResVo, JSONObject response) {
                // Only message code "0000" updates the screen; other codes and the failure
                // callback leave the list as it was.
                if("0000".equals(commonResVo.msgCd)){
                    Gson gson = new Gson();
                    resultVo = gson.fromJson(response.toString(), MyPresetVo.class);
                    // An empty list swaps the list view for the empty panel; otherwise rows are
                    // cleared before addAll so a repeated reply does not duplicate them.
                    if(resultVo.myList.size() == 0){
                        lv.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                    }else {
                        ll_empty.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        adapter.clear();
                        adapter.addAll(resultVo.myList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void NetResponseFailure(String url, int statusCode, Header[] headers, Throwable throwable, CommonResVo commonResVo) {

            }
        }, "KLSTAPI0010.json", params);
    }


    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener.
        switch (v.getId()) {
            case R.id.ll_btn_popup_close:
                this.onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e(TAG, "pos > " + position);
        Log.e(TAG, adapter.getItem(position).toString());
        showDownloadingPopup(adapter.getItem(position));
    }

    /**
     * The message is the original file name followed by the prompt; the positive button dismisses
     * and starts the download, the negative one only dismisses.
     */
    private void showDownloadingPopup(final PresetVo data) {
        AlertDialogUtil.sAlert(this,"Download",data.file_original_nm + "\n" +
                getString(R.string.str_alert_mypage_download), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                reqDownloadFile(data);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void reqDownloadFile(PresetVo data) {
        // The remote name is file_nm, but the local file is saved as file_original_nm, so it keeps
        // the user-facing name; e.g. file_path "/up" and file_nm "a1.dat" give BASE_URL +
        // "/up/a1.dat" with Android's "/" separator.
        String filePath = KPlayerConst.BASE_URL + data.file_path + File.separator+ data.file_nm;
        final String fileName = data.file_original_nm;
        KPLog.d(TAG, "filePath > " + filePath);
        KPLog.d(TAG, "fileName > " + fileName);

        // Both downloads start at once on io threads, so their completion order is not fixed.
        presetFolderDown(filePath, fileName);
        presetFileDown(filePath, fileName, data.preset_seq, data.device_seq);
    }

    /**
     * Records a completed download; the device number is sent as "down_dv_c", and both callbacks
     * ignore the reply.
     */
    private void reqFileDownHistory(String preset_no, String device_seq) {
        RequestParams params = new RequestParams();
        params.put("preset_seq", preset_no);
        params.put("down_dv_c", device_seq);
        params.put("mb_no", KPlayerPreferences.getMemNo(this));
        ZenretiaNet.getInstance().post(this, new ZenretiaNetListener() {
            @Override
            public void NetResponseSuccess(String url, int statusCode, Header[] headers, CommonResVo commonResVo, JSONObject response) {

            }

            @Override
            public void NetResponseFailure(String url, int statusCode, Header[] headers, Throwable throwable, CommonResVo commonResVo) {

            }
        }, "KLSTAPI0008.json", params);
    }

    /********************************************************************************/
    // 프리셋 파일을 Preset 폴더로 다운로드
    private void presetFolderDown(final String filePath, final String fileName) {
        // Observable.just evaluates preActionPresetFolderDown immediately on the calling main
        // thread; only the map step runs on the io scheduler, and the subscription is added to the
        // inherited disposable container.
        disposable.add(Observable.just(preActionPresetFolderDown())
                .map(savePath -> backgroundActionPresetFolderDown(savePath, filePath, fileName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> postActionPresetFolderDown()));
    }

    private String preActionPresetFolderDown() {
        String path =  KPlayerApplication.getInstance().getDefaultFolderPath() + File.separator;
        String savePath = path + "Preset";

        KPLog.d(TAG, "preActionPresetFolderDown savePath > " + savePath);
        return savePath;
    }

    /**
     * Creates the folder when missing and writes the response body over any file of the same name;
     * it returns "" on every path, and postActionPresetFolderDown ignores the result.
     */
    private String backgroundActionPresetFolderDown(String savePath, String filePath, String fileName) {
        KPLog.d(TAG, "backgroundActionPresetFolderDown savePath > " + savePath);
        File sdCardDir = new File(savePath);
        if (!sdCardDir.exists()) {
            sdCardDir.mkdirs();
        }
        savePath += "/" + fileName;

        try {
            File tmpFile = new File(savePath);
            // Rejects a file name such as one containing "../" that resolves outside the folder;
            // in that case nothing is fetched.
            if (!isInsideFolder(sdCardDir, tmpFile)) {
                return "";
            }
            URL url = new URL(filePath);
            // Open a connection to that URL.
            URLConnection ucon = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            ((HttpURLConnection) ucon).getResponseCode();

            InputStream inputStream = ucon.getInputStream();
            OutputStream outputStream = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream, so the loop copies in chunks of at most 1024 bytes
            // until then.
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.close();
            inputStream.close();
            ((HttpURLConnection) ucon).disconnect();
            return "";
        } catch (Exception ex) {
            // Errors are only printed, and control falls through to the empty-string return.
            ex.printStackTrace();
        }
        return "";
    }
    private void postActionPresetFolderDown() { }

    /**
     * The trailing separator matters: with base "/s/Preset/", a file "/s/Preset2/x" fails
     * startsWith, whereas a bare "/s/Preset" prefix would accept it, and the folder itself does
     * not count as inside.
     */
    private static boolean isInsideFolder(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
    /********************************************************************************/


    /********************************************************************************/
    // 단일 프리셋 파일을 다운로드
    private void presetFileDown(final String filePath, final String fileName, final String preset_seq, final String device_seq) {
        // Same pattern as presetFolderDown; preActionFileDown must run on the main thread because
        // it shows a dialog.
        disposable.add(Observable.just(preActionFileDown())
                .map(savePath -> backgroundActionFileDown(savePath, filePath, fileName, preset_seq, device_seq))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> postActionFileDown(result)));
    }

    private String preActionFileDown() {
        String path =  KPlayerApplication.getInstance().getDefaultFolderPath() + File.separator;
        String savePath;
        // Only the WiseAudio code selects the WiseAudio folder; any other value, including an
        // empty type, saves under ActiveTune.
        if (KPlayerConst.WADIV.DIV_WA.equals(type)) {
            savePath = path + "WiseAudio";
        } else {
            savePath = path + "ActiveTune";
        }
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.show();
        }
        return savePath;
    }

    /**
     * Returns "1" only after the whole body is copied, and "0" when the path is rejected or any
     * exception occurs.
     */
    private String backgroundActionFileDown(String savePath, String filePath, String fileName, String preset_seq, String device_seq) {
        File sdCardDir = new File(savePath);
        if (!sdCardDir.exists()) {
            sdCardDir.mkdirs();
        }
        savePath += "/" + fileName;
        // Saved for postActionFileDown, which runs later on the main thread and has no other
        // access to these values.
        this.preset_seq = preset_seq;
        this.device_seq = device_seq;
        try {
            File tmpFile = new File(savePath);
            if (!isInsideFolder(sdCardDir, tmpFile)) {
                return "0";
            }
            URL url = new URL(filePath);
            // Open a connection to that URL.
            URLConnection ucon = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            ((HttpURLConnection) ucon).getResponseCode();

            InputStream inputStream = ucon.getInputStream();
            OutputStream outputStream = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.close();
            inputStream.close();
            ((HttpURLConnection) ucon).disconnect();
            return "1";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "0";
    }

    private void postActionFileDown(String resultStr) {
        // The background step only ever returns "0" or "1", so parsing cannot fail here.
        int resultVal = Integer.parseInt(resultStr);
        // Clearing the field lets the next download create a fresh dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (resultVal == 1) {
            Toast.makeText(MyViewActivity.this, getString(R.string.str_downloaded), Toast.LENGTH_SHORT).show();
            // Download history is posted only after a successful copy.
            reqFileDownHistory(preset_seq, device_seq);
        } else {
            Toast.makeText(MyViewActivity.this, getString(R.string.str_download_failed), Toast.LENGTH_SHORT).show();
        }
    }
    /********************************************************************************/
}
