/*
 * Saves the current WiseAudio DSP state as a named preset, then uploads it with a title, keywords,
 * a comment and a chosen earphone brand and model. On creation the brand list (depth "1") is
 * fetched; picking a brand fetches its models (depth "2") with the brand's device_seq as parent.
 * After each fetch the server entries are framed by a placeholder at index 0 and an "etc" entry at
 * the end. Choosing "etc" opens an entry panel: an availability check runs first, then the add
 * request, then the brand list reloads. Saving validates the form, writes two local copies,
 * activates one and uploads the other; success returns RESULT_OK.
 */
package com.zenretia.klistenplayer.activity.wiseaudio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.adapter.CommonSpinnerAdapter;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.manager.PlayerManager;
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.network.vo.PresetDepthVo;
import com.zenretia.klistenplayer.util.KPlayerUtil;
import com.zenretia.klistenplayer.view.AlertDialogUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One onClick handles the close, save, brand-check and model-check views by switching on the view
 * id.
 */
public class WiseAudioSaveActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = WiseAudioSaveActivity.class.getName();

    private EditText et_filename;
    private EditText et_keyword1;
    private EditText et_keyword2;
    private EditText et_keyword3;
    private EditText et_comment;
    private LinearLayout ll_save;

    private Spinner sp_ear_div_01;
    private Spinner sp_ear_div_02;

    /**
     * Each server response replaces these lists with newly parsed ones and hands them to the
     * adapters through setList, so later clear() calls act on the latest list. Layout after a
     * fetch: 3 brands from the server give size 5, with the placeholder at 0, brands at 1 to 3 and
     * "etc" at 4.
     */
    private ArrayList<PresetDepthVo> arr_ear_div_01;
    private ArrayList<PresetDepthVo> arr_ear_div_02;

    private CommonSpinnerAdapter adt_ear_div_01 = null;
    private CommonSpinnerAdapter adt_ear_div_02 = null;

    /**
     * Brand and model entry panels stay hidden unless "etc" is picked in the matching spinner.
     */
    private LinearLayout ll_add_ear_brand;
    private EditText et_brand;
    private LinearLayout btn_check_brand;
    private LinearLayout ll_add_ear_model;
    private EditText et_model;
    private LinearLayout btn_check_model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wiseaudio_save);
        // Views and adapters must exist before the request starts, because the response handler
        // writes straight into adt_ear_div_01 and sp_ear_div_01.
        initViews();
        reqDefaultData();
    }

    /**
     * Sent as deviceDepth: "1" asks for top-level entries with an empty parent, "2" for entries
     * under a given parent device_seq.
     */
    private final String KEY_DEPTH_1 = "1";
    private final String KEY_DEPTH_2 = "2";

    private void initViews() {
        ((TextView)findViewById(R.id.tv_popup_title)).setText(R.string.str_title_wiseaudio_save);
        findViewById(R.id.ll_btn_popup_close).setOnClickListener(this);

        et_filename = findViewById(R.id.et_filename);
        et_keyword1 = findViewById(R.id.et_keyword1);
        et_keyword2 = findViewById(R.id.et_keyword2);
        et_keyword3 = findViewById(R.id.et_keyword3);
        et_comment = findViewById(R.id.et_comment);

        ll_save = findViewById(R.id.ll_save);
        ll_save.setOnClickListener(this);

        sp_ear_div_01 = findViewById(R.id.sp_ear_div_01);
        sp_ear_div_02 = findViewById(R.id.sp_ear_div_02);

        arr_ear_div_01 = new ArrayList<>();
        arr_ear_div_02 = new ArrayList<>();

        adt_ear_div_01 = new CommonSpinnerAdapter(this, arr_ear_div_01);
        adt_ear_div_02 = new CommonSpinnerAdapter(this, arr_ear_div_02);

        sp_ear_div_01.setAdapter(adt_ear_div_01);
        sp_ear_div_02.setAdapter(adt_ear_div_02);

        ll_add_ear_brand = findViewById(R.id.ll_add_ear_brand);
        et_brand = findViewById(R.id.et_brand);
        btn_check_brand = findViewById(R.id.btn_check_brand);
        btn_check_brand.setOnClickListener(this);

        ll_add_ear_model = findViewById(R.id.ll_add_ear_model);
        et_model = findViewById(R.id.et_model);
        btn_check_model = findViewById(R.id.btn_check_model);
        btn_check_model.setOnClickListener(this);

        // Brand selection drives the model spinner, so every model request starts here.
        sp_ear_div_01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0) {
                    // Back on the placeholder, the model list shrinks to a lone placeholder. The
                    // model spinner then cannot pass checkValid until a real brand is picked
                    // again.
                    arr_ear_div_02.clear();
                    arr_ear_div_02.add(KPlayerUtil.retDefSpinnerData());
                    adt_ear_div_02.notifyDataSetChanged();

                    if(ll_add_ear_brand.getVisibility() == View.VISIBLE)
                        ll_add_ear_brand.setVisibility(View.GONE);
                    if(ll_add_ear_model.getVisibility() == View.VISIBLE)
                        ll_add_ear_model.setVisibility(View.GONE);
                }
                else {
                    // Both panels are hidden before the new choice is examined. Moving from "etc"
                    // to a real brand therefore closes the brand panel, and an open model panel
                    // from the earlier brand closes too.
                    ll_add_ear_brand.setVisibility(View.GONE);
                    ll_add_ear_model.setVisibility(View.GONE);

                    PresetDepthVo vo = adt_ear_div_01.getItem(position);
                    if("etc".equals(vo.device_inf)) {
                        ll_add_ear_brand.setVisibility(View.VISIBLE);
                        et_brand.setText("");
                        // The models of the brand picked before are dropped, as for the placeholder.
                        arr_ear_div_02.clear();
                        arr_ear_div_02.add(KPlayerUtil.retDefSpinnerData());
                        adt_ear_div_02.notifyDataSetChanged();
                    }
                    else {
                        // The brand's device_seq becomes the parent of the model query. The reply
                        // replaces arr_ear_div_02 and resets the model spinner to its placeholder.
                        reqUnderDepthData(KEY_DEPTH_2, vo.device_seq);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_ear_div_02.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the model entry panel depends on this spinner. Its list is filled by
                // reqUnderDepthData or reset by the brand listener.
                if(position == 0) {
                    if(ll_add_ear_model.getVisibility() == View.VISIBLE)
                        ll_add_ear_model.setVisibility(View.GONE);
                }
                else {
                    PresetDepthVo vo = adt_ear_div_02.getItem(position);
                    if("etc".equals(vo.device_inf)) {
                        ll_add_ear_model.setVisibility(View.VISIBLE);
                        et_model.setText("");
                    }
                    else {
                        ll_add_ear_model.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Also called after a device is added, so the brand list is rebuilt from the server and the
     * spinner returns to the placeholder.
     */
    private void reqDefaultData() {
        RequestParams params = new RequestParams();
        params.put("deviceDepth", KEY_DEPTH_1);
        params.put("deviceNo", KPlayerConst.DVCTYPE.DVC_EARPHONE);
        params.put("deviceParent", "");

        ZenretiaNetListener listener = new ZenretiaNetListener() {
            @Override
            public void NetResponseSuccess(String s, int statusCode, Header[] headers, CommonResVo pScsRes, JSONObject json) {
                // Any code other than "0000" shows the server message and leaves the current list
                // untouched.
                if(pScsRes == null || !"0000".equals(pScsRes.msgCd)) {
                    Toast.makeText(WiseAudioSaveActivity.this, ""+pScsRes.msg, Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    String strDevList = json.getJSONArray("deviceList").toString();
                    // A missing deviceList or unparsable JSON is caught below and only printed, so
                    // the spinner keeps its old contents.
                    arr_ear_div_01 = new Gson().fromJson(strDevList, new TypeToken<ArrayList<PresetDepthVo>>(){}.getType());

                    Log.e(TAG, "ear size > "+arr_ear_div_01.size());
                    // The placeholder goes in first and "etc" last. The listeners and checkValid
                    // depend on index 0 being the placeholder.
                    arr_ear_div_01.add(0, KPlayerUtil.retDefSpinnerData());
                    arr_ear_div_01.add(KPlayerUtil.retEtcSpinnerData());

                    adt_ear_div_01.setList(arr_ear_div_01);
                    adt_ear_div_01.notifyDataSetChanged();
                    // Resets the view to the placeholder so no earlier brand index carries over
                    // into the new list.
                    sp_ear_div_01.setSelection(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void NetResponseFailure(String s, int statusCode, Header[] headers, Throwable throwable, CommonResVo pScsRes) {
                Toast.makeText(WiseAudioSaveActivity.this, ""+pScsRes.msg, Toast.LENGTH_SHORT).show();
            }
        };
        ZenretiaNet.getInstance().post(this, listener, "KLSTAPI0014.json", params);
    }

    /**
     * Same endpoint and handling as reqDefaultData, but it fills the model spinner. depth is final
     * because the listener is an anonymous class.
     */
    private void reqUnderDepthData(final String depth, String parent) {
        RequestParams params = new RequestParams();
        params.put("deviceDepth", depth);
        params.put("deviceNo", KPlayerConst.DVCTYPE.DVC_EARPHONE);
        params.put("deviceParent", parent);

        ZenretiaNetListener listener = new ZenretiaNetListener() {
            @Override
            public void NetResponseSuccess(String s, int statusCode, Header[] headers, CommonResVo pScsRes, JSONObject json) {
                if(pScsRes == null || !"0000".equals(pScsRes.msgCd)) {
                    Toast.makeText(WiseAudioSaveActivity.this, ""+pScsRes.msg, Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    String strDevList = json.getJSONArray("deviceList").toString();
                    arr_ear_div_02 = new Gson().fromJson(strDevList, new TypeToken<ArrayList<PresetDepthVo>>(){}.getType());

                    Log.e(TAG, "ear 2depth size > " + arr_ear_div_02.size());
                    arr_ear_div_02.add(0, KPlayerUtil.retDefSpinnerData());
                    arr_ear_div_02.add(KPlayerUtil.retEtcSpinnerData());

                    adt_ear_div_02.setList(arr_ear_div_02);
                    adt_ear_div_02.notifyDataSetChanged();
                    sp_ear_div_02.setSelection(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void NetResponseFailure(String s, int statusCode, Header[] headers, Throwable throwable, CommonResVo pScsRes) {
                Toast.makeText(WiseAudioSaveActivity.this, ""+pScsRes.msg, Toast.LENGTH_SHORT).show();
            }
        };
        ZenretiaNet.getInstance().post(this, listener, "KLSTAPI0014.json", params);
    }

    @Override
    public void onBackPressed() {
        // Confirming opens WiseAudioActivity and finishes this screen without saving. Cancelling
        // only closes the dialog.
        showCloseAlertWithoutSave(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                startCustomActivity(new Intent(WiseAudioSaveActivity.this, WiseAudioActivity.class));
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * Checks run in a fixed order: both spinners off the placeholder, then title, first keyword
     * and comment. The first failure shows its own toast and returns false. Keywords 2 and 3 are
     * optional, and an "etc" model passes here because only position 0 is rejected.
     */
    private boolean checkValid() {
        String filename = et_filename.getText().toString().trim();
        String keyword01 = et_keyword1.getText().toString().trim();
        String comment = et_comment.getText().toString().trim();

        if(sp_ear_div_01.getSelectedItemPosition() == 0 || sp_ear_div_02.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.str_mypage_dvc_sel_none), Toast.LENGTH_SHORT).show();
            return false;
        }

        if(filename == null || filename.length() == 0) {
            Toast.makeText(WiseAudioSaveActivity.this, getString(R.string.str_wiseaudio_save_empty_title), Toast.LENGTH_SHORT).show();
            return false;
        }
        if(keyword01 == null || keyword01.length() == 0) {
            Toast.makeText(WiseAudioSaveActivity.this, getString(R.string.str_wiseaudio_save_empty_keyword), Toast.LENGTH_SHORT).show();
            return false;
        }
        if(comment == null || comment.length() == 0) {
            Toast.makeText(WiseAudioSaveActivity.this, getString(R.string.str_wiseaudio_save_empty_comment), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // One service handle serves every branch. Hiding the keyboard via et_brand's window token
        // works for any field in the same window.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            case R.id.ll_btn_popup_close:
                onBackPressed();
                break;

            case R.id.ll_save:
                // Valid input only opens the confirmation dialog. The files are written after the
                // user confirms.
                imm.hideSoftInputFromWindow(et_brand.getWindowToken(), 0);
                if(checkValid()) showSaveAlert();
                break;

            case R.id.btn_check_brand:
                imm.hideSoftInputFromWindow(et_brand.getWindowToken(), 0);
                // The text is not trimmed here, so only a completely empty field is rejected
                // before the add dialog.
                if(et_brand.getText().toString() == null || et_brand.getText().toString().length() == 0) {
                    Toast.makeText(WiseAudioSaveActivity.this, getString(R.string.str_dsp_save_hint_device01), Toast.LENGTH_SHORT).show();
                    return;
                }
                showAddBrandAlert();
                break;

            case R.id.btn_check_model:
                imm.hideSoftInputFromWindow(et_model.getWindowToken(), 0);
                if(et_model.getText().toString() == null || et_model.getText().toString().length() == 0) {
                    Toast.makeText(WiseAudioSaveActivity.this, getString(R.string.str_dsp_save_hint_device02), Toast.LENGTH_SHORT).show();
                    return;
                }
                showAddModelAlert();
                break;
        }
    }

    /**
     * On confirm the typed brand is checked at depth "1" with parent "1" before any add request is
     * sent.
     */
    private void showAddBrandAlert() {
        AlertDialogUtil.sAlert(WiseAudioSaveActivity.this, getString(R.string.str_title_wiseaudio_save), getString(R.string.str_dsp_add_brand_alert),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        reqAvailDevice(KPlayerConst.DVCTYPE.DVC_EARPHONE, "1", et_brand.getText().toString(), "1");
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
    }

    /**
     * The new model's parent is the device_seq of the brand currently selected in the first
     * spinner.
     */
    private void showAddModelAlert() {
        AlertDialogUtil.sAlert(WiseAudioSaveActivity.this, getString(R.string.str_title_wiseaudio_save), getString(R.string.str_dsp_add_model_alert),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        reqAvailDevice(KPlayerConst.DVCTYPE.DVC_EARPHONE, "2",
                                et_model.getText().toString(),
                                adt_ear_div_01.getItem(sp_ear_div_01.getSelectedItemPosition()).device_seq);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
    }

    /**
     * The parameter order (no, depth, …) differs from reqAddDevice (depth, no, …), and the order
     * is swapped when forwarding. deviceNo is not sent for the availability check.
     */
    private void reqAvailDevice(final String no, final String depth, final String inf, final String parent) {
        RequestParams params = new RequestParams();
        params.put("deviceInf", inf);
        params.put("deviceDepth", depth);
        params.put("deviceParent", parent);

        ZenretiaNetListener listener = new ZenretiaNetListener() {
            @Override
            public void NetResponseSuccess(String s, int statusCode, Header[] headers, CommonResVo pScsRes, JSONObject json) {
                try {
                    // A missing addYn makes getString throw. The exception is caught and printed,
                    // so nothing is added.
                    String avail = json.getString("addYn");
                    // "N" in any case means the name already exists. Any other value goes on to
                    // the add request.
                    if("N".equalsIgnoreCase(avail)) {
                        Toast.makeText(WiseAudioSaveActivity.this, getString(R.string.str_dsp_save_exist_brand), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    reqAddDevice(depth, no, inf, parent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void NetResponseFailure(String s, int statusCode, Header[] headers, Throwable throwable, CommonResVo pScsRes) {
                Toast.makeText(WiseAudioSaveActivity.this, ""+pScsRes.msg, Toast.LENGTH_SHORT).show();
            }
        };
        ZenretiaNet.getInstance().post(this, listener, "KLSTAPI0007.json", params);
    }

    /**
     * Registers the new brand or model under the logged-in member number.
     */
    private void reqAddDevice(String depth, String no, String inf, String parent) {
        RequestParams params = new RequestParams();
        params.put("deviceDepth", depth);
        params.put("deviceNo", no);
        params.put("deviceParent", parent);
        params.put("deviceInf", inf);
        params.put("mb_no", KPlayerPreferences.getMemNo(this));

        ZenretiaNetListener listener = new ZenretiaNetListener() {
            @Override
            public void NetResponseSuccess(String s, int statusCode, Header[] headers, CommonResVo pScsRes, JSONObject json) {
                // Unlike the list handlers, pScsRes is not null-checked here.
                if (!"0000".equals(pScsRes.msgCd)) {
                    Toast.makeText(WiseAudioSaveActivity.this, ""+pScsRes.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(WiseAudioSaveActivity.this, getString(R.string.str_dsp_save_add_success_brand), Toast.LENGTH_SHORT).show();
                // Both brand and model additions reload only the brand list. The spinner goes back
                // to the placeholder, and the user must pick the brand again to see a new model.
                reqDefaultData();
            }

            @Override
            public void NetResponseFailure(String s, int statusCode, Header[] headers, Throwable throwable, CommonResVo pScsRes) {
                Toast.makeText(WiseAudioSaveActivity.this, ""+pScsRes.msg, Toast.LENGTH_SHORT).show();
            }
        };
        ZenretiaNet.getInstance().post(this, listener, "KLSTAPI0018.json", params);
    }

    /**
     * Uploads the .wa file written by showSaveAlert, together with the form fields and the
     * selected model's device_seq.
     */
    private void reqSendFile(String path) {
        RequestParams params = new RequestParams();

        File file = null;
        try {
            file = new File(path);
            PresetDepthVo sel = adt_ear_div_02.getItem(sp_ear_div_02.getSelectedItemPosition());

            // Keywords are joined with commas, and keywords 2 and 3 are added only when their raw
            // text is non-empty. For "bass", "  ", "rock" the second field has length 2, so the
            // result is "bass,,rock".
            String keyword = et_keyword1.getText().toString().trim();
            if(et_keyword2.getText().toString() != null && et_keyword2.getText().toString().length() > 0)
                keyword += "," + et_keyword2.getText().toString().trim();
            if(et_keyword3.getText().toString() != null && et_keyword3.getText().toString().length() > 0)
                keyword += "," + et_keyword3.getText().toString().trim();

            // An entry without a device_seq cannot be linked on the server, so the upload stops
            // here with the contact-admin toast.
            if(TextUtils.isEmpty(sel.device_seq)) {
                Toast.makeText(this, getString(R.string.str_call_admin), Toast.LENGTH_LONG).show();
                return;
            }

            params.put("device_seq", sel.device_seq);
            params.put("preset_tit", et_filename.getText().toString().trim());
            params.put("preset_content", et_comment.getText().toString().trim());
            params.put("preset_keyword", keyword);
            params.put("mb_no", KPlayerPreferences.getMemNo(this));
            params.put("preset_ty", KPlayerConst.WADIV.DIV_WA);
            params.put("preset_hp_key", KPlayerUtil.getDeviceModel());

            // RequestParams.put with a File throws FileNotFoundException when the file does not
            // exist. That is caught below, and no request is sent.
            params.put("uploadFile", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.str_call_admin), Toast.LENGTH_LONG).show();
            return;
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.str_call_admin), Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.str_call_admin), Toast.LENGTH_LONG).show();
            return;
        }

        ZenretiaNetListener listener = new ZenretiaNetListener() {
            @Override
            public void NetResponseSuccess(String s, int statusCode, Header[] headers, CommonResVo pScsRes, JSONObject json) {
                // Only "0000" counts as saved. On success the caller gets RESULT_OK and this
                // screen closes.
                if(!"0000".equals(pScsRes.msgCd)) {
                    Toast.makeText(WiseAudioSaveActivity.this, ""+pScsRes.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The untrimmed field text is shown, while the file and preset_tit use the trimmed
                // title.
                String filename = et_filename.getText().toString();
                Toast.makeText(WiseAudioSaveActivity.this, filename+getString(R.string.str_wa_file_saved), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void NetResponseFailure(String s, int statusCode, Header[] headers, Throwable throwable, CommonResVo pScsRes) {
                Toast.makeText(WiseAudioSaveActivity.this, ""+pScsRes.msg, Toast.LENGTH_SHORT).show();
            }
        };
        ZenretiaNet.getInstance().post(this, listener, "KLSTAPI0004.json", params);
    }

    /**
     * The local steps run before the upload and are not undone if the upload fails.
     */
    private void showSaveAlert() {
        AlertDialogUtil.sAlert(WiseAudioSaveActivity.this, getString(R.string.str_title_wiseaudio_save), getString(R.string.str_wiseaudio_alert_save),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        String filename = et_filename.getText().toString().trim();
                        // For title "Live" this writes {default folder}/WiseAudio/Live.wa, the
                        // file uploaded by reqSendFile. It must exist before reqSendFile opens it.
                        String saveFilePath = KPlayerApplication.getInstance().getDefaultFolderPath() + "/WiseAudio/" + filename + ".wa";
                        PlayerManager.getInstance().mWADSP.StoreDSPtoFile(saveFilePath);

                        // A second copy with the same name goes to the Preset folder, for example
                        // {default folder}/Preset/Live.wa. The player loads from this copy.
                        String copyFilePath = KPlayerApplication.getInstance().getDefaultFolderPath() + "/Preset/" + filename + ".wa";
                        PlayerManager.getInstance().mWADSP.StoreDSPtoFile(copyFilePath);

                        // Stores "Live.wa" as the active preset name, then loads that preset copy
                        // into the player with the DEFAULT type.
                        KPlayerPreferences.setActivatedPresetFileNm(WiseAudioSaveActivity.this, filename + ".wa");
                        PlayerManager.getInstance().loadWiseAudioFromFile(copyFilePath, KPlayerConst.WATYPE.DEFAULT);

                        // Upload starts last, after both files exist and the player has switched
                        // to the new preset.
                        reqSendFile(saveFilePath);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
