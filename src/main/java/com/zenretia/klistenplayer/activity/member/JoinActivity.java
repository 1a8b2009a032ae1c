/*
 * Collects sign-up details for a member who arrives with MemberData in the "KEY_MEMDATA" extra,
 * and prefills the name from it. The join button checks that name, nickname, birth year and area
 * are filled in, then opens AppInfoAgreeActivity. Only a RESULT_OK from that screen leads to a
 * confirm dialog, and confirming posts KLSTAPI0002.json. On success the returned mb_no, along with
 * the login id, token and SNS type from memdata, is stored in KPlayerPreferences before
 * MyPageActivity is opened and this screen closes.
 */
package com.zenretia.klistenplayer.activity.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.AppInfoAgreeActivity;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.util.KPlayerUtil;
import com.zenretia.klistenplayer.view.AlertDialogUtil;
import com.zenretia.klistenplayer.vo.MemberData;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class JoinActivity extends BaseActivity implements View.OnClickListener,ZenretiaNetListener {

    private final String TAG = JoinActivity.class.getName() ;

    /**
     * Request code for the agreement screen, matched in onActivityResult.
     */
    public final static int REQ_AGREE = 101 ;

    private LinearLayout btn_back;

    private LinearLayout btn_join;
    private EditText et_name ;
    private EditText et_nicknm ;
    private LinearLayout ll_male, ll_female ;
    private Spinner sp_year ;
    private ArrayList<String> array_year = null ;
    private ArrayAdapter adapter_year = null ;
    private TextView tv_country ;
    private EditText et_area ;

    /**
     * Stays null when the extra is missing, in which case the name prefill is skipped.
     */
    private MemberData memdata = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);

        initValues() ;

        initViews();
    }


    private void initValues() {

        if(getIntent() != null) {
            if(getIntent().getExtras() != null ) {
                if(getIntent().getExtras().containsKey("KEY_MEMDATA")) {
                    memdata = (MemberData) getIntent().getExtras().get("KEY_MEMDATA") ;
                    Log.e(TAG, ""+memdata.toString());
                }
            }
        }

        // Adds every year from 1950 through the current year, then inserts "select" at index 0;
        // with N such years the list holds N+1 entries, with 1950 at position 1.
        array_year = new ArrayList<>() ;

        Calendar cal = Calendar.getInstance();

        int year = cal.get(Calendar.YEAR) ;
        for(int i = 1950; i <= year; i++) {
            array_year.add(String.valueOf(i));
        }
        array_year.add(0, "select") ;
    }

    private void initViews() {

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        et_name = findViewById(R.id.et_name);
        if(memdata != null) {
            if(memdata.name != null) {
                et_name.setText(memdata.name) ;
            }
        }
        et_nicknm = findViewById(R.id.et_nicknm);

        ll_male = findViewById(R.id.ll_male);
        ll_female = findViewById(R.id.ll_female);
        ll_male.setOnClickListener(this);
        ll_female.setOnClickListener(this);
        // Male is selected from the start, so exactly one sex is always selected when the request
        // is built.
        ll_male.setSelected(true);

        adapter_year = new ArrayAdapter<>(this,R.layout.item_common_spinner, array_year);
        adapter_year.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        sp_year = findViewById(R.id.sp_year);
        sp_year.setAdapter(adapter_year);
        // The listener does nothing; the chosen year is read directly in reqJoin.
        sp_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tv_country = findViewById(R.id.tv_country);
        // The device's country is shown here and later sent as mb_nationality.
        tv_country.setText(KPlayerUtil.getDeviceCountry(this));

        et_area = findViewById(R.id.et_area);

        btn_join = findViewById(R.id.btn_join);
        btn_join.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {

            case R.id.btn_back :
                onBackPressed() ;
                break;

            case R.id.btn_join :

                // The fields are checked in order (name, nickname, year, area), and the first
                // empty one stops the flow with the same toast.
                if(et_name.getText() == null || et_name.getText().toString().length() == 0) {
                    Toast.makeText(this, getString(R.string.str_alert_join_validation), Toast.LENGTH_SHORT).show() ;
                    return ;
                }

                if(et_nicknm.getText() == null || et_nicknm.getText().toString().length() == 0) {
                    Toast.makeText(this, getString(R.string.str_alert_join_validation), Toast.LENGTH_SHORT).show() ;
                    return ;
                }

                // Position 0 is the "select" entry, so choosing it counts as no year.
                if(sp_year.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, getString(R.string.str_alert_join_validation), Toast.LENGTH_SHORT).show() ;
                    return ;
                }

                if(et_area.getText() == null || et_area.getText().toString().length() == 0) {
                    Toast.makeText(this, getString(R.string.str_alert_join_validation), Toast.LENGTH_SHORT).show() ;
                    return ;
                }

                Intent intent = new Intent(this, AppInfoAgreeActivity.class) ;
                // The result returns to onActivityResult under REQ_AGREE.
                startAgreeActivityForResult(intent, REQ_AGREE);

                break;

            case R.id.ll_male :
                // The two layouts act as a radio pair, so selecting one clears the other.
                ll_female.setSelected(false);
                ll_male.setSelected(true);

                break;

            case R.id.ll_female :
                ll_female.setSelected(true);
                ll_male.setSelected(false);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled agreement, leaves the form unchanged.
        if(requestCode == REQ_AGREE) {
            if(resultCode == RESULT_OK) {
                showConfirmDialog();
            }
        }
    }

    private void showConfirmDialog() {

        AlertDialogUtil.sAlert(this, getString(R.string.str_title_join), getString(R.string.str_preset_join_alert),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss() ;
                        // The SNS kind from the login data becomes mb_sns_kind.
                        reqJoin(memdata.sns_kind);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss() ;
                    }
                });
    }


    private void reqJoin(String sns) {

        RequestParams reqPar = new RequestParams();
        // The sex code is "1" when the male layout is selected and "2" otherwise.
        reqPar.put("mb_sex_c", ll_male.isSelected()?"1":"2");
        // The selected year string, for example "1990"; validation has already ruled out "select".
        reqPar.put("mb_bird", sp_year.getSelectedItem().toString());    // 출생년도
        reqPar.put("mb_ncknm", et_nicknm.getText().toString());          // 닉네임
        reqPar.put("mb_app_dv_c", "A");                                     // 플랫폼 구분코드  A:Android
        reqPar.put("mb_nationality", tv_country.getText().toString());   // 국적
        reqPar.put("mb_area", et_area.getText().toString());             // 거주지역
        reqPar.put("mb_email", memdata.email);   // 이메일
        reqPar.put("mb_sns_id",memdata.getId());    // SNS id
        reqPar.put("mb_sns_kind",sns); // SNS 구분코드
        reqPar.put("mb_nm", et_name.getText().toString()); // 이름
        reqPar.put("mb_token_id", memdata.token); // 디바이스토큰
        reqPar.put("mb_hp_key", KPlayerUtil.getDeviceModel()); // 모델정보
        // Both agreements are sent as "Y" because this request is only reached after the agreement
        // screen returns RESULT_OK.
        reqPar.put("marketing_agree_yn", "Y");  // 마케팅 동의 여부 Y:동의
        reqPar.put("app_agree_yn", "Y");        // 서비스이용약관 동의 여부 Y:동의

        // The endpoint name is the tag that both handlers below match on.
        ZenretiaNet.getInstance().post(this, this, "KLSTAPI0002.json", reqPar);
    }

    private void showRegisteredPopup() {

        Toast.makeText(this, getString(R.string.str_join_succ), Toast.LENGTH_SHORT).show() ;

        Intent intent = new Intent(this, MyPageActivity.class);
        startActivityFromRight(intent);

        // Finishing this screen means going back from MyPageActivity does not return to the join
        // form.
        finish() ;
    }


    ///////////////////////////////////////////
    // Network Event
    ///////////////////////////////////////////
    @Override
    public void NetResponseSuccess(String tag, final int statusCode, final Header[] headers, final CommonResVo resVo, final JSONObject object) {

        // Only responses tagged with the join endpoint are handled here.
        if("KLSTAPI0002.json".equals(tag)) {
            if (resVo == null || !"0000".equals(resVo.msgCd)) {
                Toast.makeText(this, ""+resVo.msg, Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // mb_no is read before anything is stored, so if it is missing, getString throws,
                // nothing is saved and no navigation happens.
                String mb_no = object.getString("mb_no");
                KPlayerPreferences.setLoginedId(this, memdata.id);
                KPlayerPreferences.setLoginedToken(this, memdata.token);
                KPlayerPreferences.setLoginedSnsType(this, memdata.sns_kind);
                KPlayerPreferences.setMemNo(this, mb_no);
                showRegisteredPopup();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void NetResponseFailure(String tag, final int statusCode, final Header[] headers, final Throwable throwable, final CommonResVo resVo) {

        if("KLSTAPI0002.json".equals(tag)) {
            // A failed join request shows the server message and leaves the form open.
            Toast.makeText(this, ""+resVo.msg, Toast.LENGTH_SHORT).show();

        }
    }
}
