/*
 * Lets a member choose a device from cascading spinners and save the choice to the server. The
 * device kind comes from the "KEY_DVC_DIV" extra: a car uses three levels, while an earphone or
 * speaker uses two and the third spinner is hidden. onCreate builds empty lists and adapters, then
 * reqDefaultData fills level 1 from KLSTAPI0014.json. Choosing a real item in a level asks the
 * same endpoint for the next level, with the chosen device_seq as parent. Every list keeps a
 * placeholder at index 0, so position 0 means nothing is chosen, and saving posts the deepest
 * chosen device_seq to KLSTAPI0022.json.
 */
package com.zenretia.klistenplayer.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.network.vo.PresetDepthVo;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class DvcSelActivity extends BaseActivity implements View.OnClickListener,ZenretiaNetListener {

    /**
     * Stays empty when the extra is absent; then no title branch matches, is3Depth stays false,
     * and the save request carries only mb_no.
     */
    private String type = "";
    /**
     * Set in initViews before the listeners are registered, because the level-2 listener is
     * attached only when this is true.
     */
    private boolean is3Depth = false;
    private LinearLayout btn_save;

    /**
     * Which spinner is last depends on the kind: level 3 for a car, level 2 for an earphone or
     * speaker.
     */
    private Spinner sp_div_01, sp_div_02, sp_div_03 ; //요소별로 depth 별 spinner 다르게 적용(카드 3Depth, 이어폰.스피커 2Depth)

    private CommonSpinnerAdapter adt_div_01   = null ;
    private CommonSpinnerAdapter adt_div_02   = null ;
    private CommonSpinnerAdapter adt_div_03   = null ;

    /**
     * Sent as deviceDepth, and compared in reqUnderDepthData to decide which list a response
     * fills.
     */
    private final String KEY_DEPTH_1= "1" ;
    private final String KEY_DEPTH_2= "2" ;
    private final String KEY_DEPTH_3= "3" ;

    /**
     * Each network response replaces these fields with a fresh Gson list and passes it to the
     * adapter with setList; the level-1 reset path clears and refills the field lists in place
     * instead.
     */
    private ArrayList<PresetDepthVo> arr_div_01 = null ;
    private ArrayList<PresetDepthVo> arr_div_02 = null ;
    private ArrayList<PresetDepthVo> arr_div_03 = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dvc_sel);

        // The nested checks keep the activity from failing when it is started without extras.
        if(getIntent() != null) {
            if(getIntent().getExtras() != null) {
                if(getIntent().getExtras().containsKey("KEY_DVC_DIV")) {
                    type = getIntent().getExtras().getString("KEY_DVC_DIV");
                }
            }
        }

        // initViews must run first, because the level-1 response writes into adt_div_01 and
        // arr_div_01.
        initViews() ;
        reqDefaultData(type) ;
    }

    private void initViews() {

        TextView tv_popup_title = findViewById(R.id.tv_popup_title) ;

        // The constant is on the left of equals, so a null type read from the extras falls through
        // every branch without an exception.
        if(KPlayerConst.DVCTYPE.DVC_CAR.equals(type)) {
            tv_popup_title.setText(getString(R.string.str_title_car));
            is3Depth = true ;
        } else if(KPlayerConst.DVCTYPE.DVC_EARPHONE.equals(type)) {
            tv_popup_title.setText(getString(R.string.str_title_earphone));
            is3Depth = false ;
        } else if(KPlayerConst.DVCTYPE.DVC_SPEAKER.equals(type)) {
            tv_popup_title.setText(getString(R.string.str_title_speaker));
            is3Depth = false ;
        }

        LinearLayout ll_btn_popup_close = findViewById(R.id.ll_btn_popup_close);
        ll_btn_popup_close.setOnClickListener(this);

        sp_div_01 = findViewById(R.id.sp_div_01);
        sp_div_02 = findViewById(R.id.sp_div_02);
        sp_div_03 = findViewById(R.id.sp_div_03);

        // data setting
        arr_div_01 = new ArrayList<PresetDepthVo>() ;
        arr_div_02 = new ArrayList<PresetDepthVo>() ;
        arr_div_03 = new ArrayList<PresetDepthVo>() ;

        adt_div_01 = new CommonSpinnerAdapter(this, arr_div_01) ;
        adt_div_02 = new CommonSpinnerAdapter(this, arr_div_02) ;
        adt_div_03 = new CommonSpinnerAdapter(this, arr_div_03) ;

        sp_div_01.setAdapter(adt_div_01);
        sp_div_02.setAdapter(adt_div_02);
        sp_div_03.setAdapter(adt_div_03);

        // GONE removes the third spinner from the layout for two-level kinds, not just its
        // content.
        if(is3Depth) {
            sp_div_03.setVisibility(View.VISIBLE);
        } else {
            sp_div_03.setVisibility(View.GONE);
        }

        // Position 0 is the placeholder, so choosing it resets the lower levels to a lone
        // placeholder. Any other position loads level 2 for that item; for example, picking item 2
        // sends deviceDepth "2", deviceNo type and deviceParent item 2's device_seq.
        sp_div_01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0) {
                    arr_div_02.clear();
                    arr_div_02.add(retDefData());
                    adt_div_02.notifyDataSetChanged();

                    if(is3Depth) {
                        arr_div_03.clear();
                        arr_div_03.add(retDefData());
                        adt_div_03.notifyDataSetChanged();
                    }

                } else {
                    PresetDepthVo obj = adt_div_01.getItem(position);
                    reqUnderDepthData(KEY_DEPTH_2, type, obj.device_seq);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // For two-level kinds the level-2 choice is the final device, so it needs no listener to
        // load a further level.
        if(is3Depth) {
            sp_div_02.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        arr_div_03.clear();
                        arr_div_03.add(retDefData());
                        adt_div_03.notifyDataSetChanged();
                    } else {
                        PresetDepthVo obj = adt_div_02.getItem(position);
                        reqUnderDepthData(KEY_DEPTH_3, type, obj.device_seq) ;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

    }

    /**
     * Builds the "select" placeholder that sits at index 0 of every list; device_seq is left unset
     * because it is never saved.
     */
    private PresetDepthVo retDefData() {
        PresetDepthVo def_data = new PresetDepthVo();
        def_data.device_inf = KPlayerApplication.getInstance().getString(R.string.str_preset_spinner_sel) ;
        def_data.device_parent_seq = "";
        def_data.device_dv_c = "" ;

        return def_data ;
    }

    /**
     * The device kind goes in as deviceNo, with an empty parent because level 1 has no parent
     * choice.
     */
    private void reqDefaultData(String dv_c) {

        RequestParams reqPar = new RequestParams();
        reqPar.put("deviceDepth", KEY_DEPTH_1);
        reqPar.put("deviceNo", dv_c);
        reqPar.put("deviceParent", "");
        ZenretiaNet.getInstance().post(this, new ZenretiaNetListener() {
            @Override
            public void NetResponseSuccess(String tag, final int statusCode, final Header[] headers, final CommonResVo resVo, final JSONObject object) {
                // Any result code other than "0000" is shown as a toast, and the spinner keeps its
                // current items.
                if(resVo == null || !"0000".equals(resVo.msgCd)) {
                    Toast.makeText(DvcSelActivity.this, ""+resVo.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    String str_ary = object.getJSONArray("deviceList").toString() ;
                    // The server items are inserted after the placeholder, so they start at
                    // position 1, which matches the position-0 checks in the listeners and in
                    // checkValidation.
                    arr_div_01 = new Gson().fromJson(str_ary, new TypeToken<ArrayList<PresetDepthVo>>() {}.getType()) ;

                    PresetDepthVo def_data = new PresetDepthVo();
                    def_data.device_inf = KPlayerApplication.getInstance().getString(R.string.str_preset_spinner_sel) ;
                    def_data.device_parent_seq = "";
                    def_data.device_dv_c = "" ;

                    arr_div_01.add(0, def_data) ;

                    // Set adapter
                    adt_div_01.setList(arr_div_01);
                    adt_div_01.notifyDataSetChanged();

                } catch (Exception e) {
                    // A parse failure, such as a missing deviceList, is only printed, and the
                    // spinner keeps its old items.
                    e.printStackTrace();
                }
            }

            @Override
            public void NetResponseFailure(String tag, final int statusCode, final Header[] headers, final Throwable throwable, final CommonResVo resVo) {
                Toast.makeText(DvcSelActivity.this, ""+resVo.msg, Toast.LENGTH_SHORT).show();
            }
        }, "KLSTAPI0014.json", reqPar);



    }

    /**
     * deviceDepth is final because the inner listener reads it to route the response; deviceParent
     * is the device_seq of the item chosen one level up.
     */
    private void reqUnderDepthData(final String deviceDepth, String deviceNo, String deviceParent) {

        RequestParams reqPar = new RequestParams();
        reqPar.put("deviceDepth", deviceDepth);
        reqPar.put("deviceNo", deviceNo);
        reqPar.put("deviceParent", deviceParent);
        ZenretiaNet.getInstance().post(this, new ZenretiaNetListener() {
            @Override
            public void NetResponseSuccess(String tag, final int statusCode, final Header[] headers, final CommonResVo resVo, final JSONObject object) {
                if (resVo == null || !"0000".equals(resVo.msgCd)) {
                    Toast.makeText(DvcSelActivity.this, "" + resVo.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // For a car, depth "2" fills level 2 and depth "3" fills level 3; for
                    // two-level kinds, every response fills level 2.
                    if(is3Depth) {
                        if(KEY_DEPTH_2.equals(deviceDepth)) {
                            String str_ary = object.getJSONArray("deviceList").toString();
                            arr_div_02 = new Gson().fromJson(str_ary, new TypeToken<ArrayList<PresetDepthVo>>() {
                            }.getType());

                            PresetDepthVo def_data = new PresetDepthVo();
                            def_data.device_inf = KPlayerApplication.getInstance().getString(R.string.str_preset_spinner_sel);
                            def_data.device_parent_seq = "";
                            def_data.device_dv_c = "";

                            arr_div_02.add(0, def_data);

                            // Set adapter
                            adt_div_02.setList(arr_div_02);
                            adt_div_02.notifyDataSetChanged();
                            // Moving back to the placeholder stops a position from the old list
                            // from staying selected in the new list.
                            sp_div_02.setSelection(0);

                        } else if(KEY_DEPTH_3.equals(deviceDepth)) {
                            // Add default text "Select Data"
                            String str_ary = object.getJSONArray("deviceList").toString();
                            arr_div_03 = new Gson().fromJson(str_ary, new TypeToken<ArrayList<PresetDepthVo>>() {
                            }.getType());

                            PresetDepthVo def_data = new PresetDepthVo();
                            def_data.device_inf = KPlayerApplication.getInstance().getString(R.string.str_preset_spinner_sel);
                            def_data.device_parent_seq = "";
                            def_data.device_dv_c = "";

                            arr_div_03.add(0, def_data);

                            // Set adapter
                            adt_div_03.setList(arr_div_03);
                            adt_div_03.notifyDataSetChanged();
                            // Level 3 is reset the same way, so a car save needs a fresh choice
                            // after any upstream change.
                            sp_div_03.setSelection(0);
                        }
                    } else {
                        // Add default text "Select Data"
                        String str_ary = object.getJSONArray("deviceList").toString();
                        arr_div_02 = new Gson().fromJson(str_ary, new TypeToken<ArrayList<PresetDepthVo>>() {
                        }.getType());

                        PresetDepthVo def_data = new PresetDepthVo();
                        def_data.device_inf = KPlayerApplication.getInstance().getString(R.string.str_preset_spinner_sel);
                        def_data.device_parent_seq = "";
                        def_data.device_dv_c = "";

                        arr_div_02.add(0, def_data);

                        // Set adapter
                        adt_div_02.setList(arr_div_02);
                        adt_div_02.notifyDataSetChanged();
                        sp_div_02.setSelection(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void NetResponseFailure(String tag, final int statusCode, final Header[] headers, final Throwable throwable, final CommonResVo resVo) {
                Toast.makeText(DvcSelActivity.this, ""+resVo.msg, Toast.LENGTH_SHORT).show();
            }
        }, "KLSTAPI0014.json", reqPar);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_save :
                // Validation runs first, so reqSaveDvc only reads items at position 1 or later,
                // which are server items.
                if(checkValidation()) {
                    reqSaveDvc() ;
                }
                break;

            case R.id.ll_btn_popup_close:
                finish();
                break;
        }
    }

    private void reqSaveDvc() {

        RequestParams reqPar = new RequestParams();
        // The member number is read from stored preferences and is sent for every device kind.
        reqPar.put("mb_no", KPlayerPreferences.getMemNo(this));

        try {
            // Each kind reads its own deepest spinner and sends the value under its own key:
            // mb_car_key from level 3, or mb_earphone_key or mb_speaker_key from level 2.
            if(KPlayerConst.DVCTYPE.DVC_CAR.equals(type)) {
                PresetDepthVo car_data = adt_div_03.getItem(sp_div_03.getSelectedItemPosition());
                reqPar.put("mb_car_key", car_data.device_seq);

            } else if(KPlayerConst.DVCTYPE.DVC_EARPHONE.equals(type)) {
                PresetDepthVo earphone_data = adt_div_02.getItem(sp_div_02.getSelectedItemPosition());
                reqPar.put("mb_earphone_key", earphone_data.device_seq);

            } else if(KPlayerConst.DVCTYPE.DVC_SPEAKER.equals(type)) {
                PresetDepthVo speaker_data = adt_div_02.getItem(sp_div_02.getSelectedItemPosition());
                reqPar.put("mb_speaker_key", speaker_data.device_seq);
            }

            // This activity is passed as the listener, so the save response arrives in
            // NetResponseSuccess or NetResponseFailure below.
            ZenretiaNet.getInstance().post(this, this, "KLSTAPI0022.json", reqPar) ;

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the request shows the contact-admin message instead of
            // sending it.
            Toast.makeText(DvcSelActivity.this, getString(R.string.str_call_admin), Toast.LENGTH_LONG).show() ;
        }
    }

    private boolean checkValidation() {

        if(is3Depth) {
            // The check uses <= 0 so it rejects both the placeholder (0) and
            // AdapterView.INVALID_POSITION (-1), which a spinner reports when it has no items.
            if(sp_div_01.getSelectedItemPosition() <= 0 || sp_div_02.getSelectedItemPosition() <= 0 || sp_div_03.getSelectedItemPosition() <= 0) {
                Toast.makeText(DvcSelActivity.this, getString(R.string.str_mypage_dvc_sel_none), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            if(sp_div_01.getSelectedItemPosition() <= 0 || sp_div_02.getSelectedItemPosition() <= 0) {
                Toast.makeText(DvcSelActivity.this, getString(R.string.str_mypage_dvc_sel_none), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true ;
    }

    /////////////////////////////////////////////////////
    // BEGIN :: Zenretia Network Listener
    /////////////////////////////////////////////////////
    @Override
    public void NetResponseSuccess(String tag, final int statusCode, final Header[] headers, final CommonResVo resVo, final JSONObject object) {

        // A null result is ignored without any message.
        if(resVo == null) return;

        // Only "0000" counts as saved; the screen then closes.
        if("0000".equals(resVo.msgCd)) {
            Toast.makeText(this,getString(R.string.str_saved), Toast.LENGTH_SHORT).show() ;
            finish() ;
        } else {
            Toast.makeText(this, ""+resVo.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void NetResponseFailure(String tag, final int statusCode, final Header[] headers, final Throwable throwable, final CommonResVo resVo) {
        Toast.makeText(this, ""+resVo.msg, Toast.LENGTH_SHORT).show() ;
    }
    /////////////////////////////////////////////////////
    // END :: Zenretia Network Listener
    /////////////////////////////////////////////////////
}
