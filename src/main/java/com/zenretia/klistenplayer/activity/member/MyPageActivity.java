/*
 * Shows the member's page, with the device model, the app version, the chosen car, earphone and
 * speaker names, and rows that lead to info screens, device pickers and the store. onCreate builds
 * the views and asks the server for the newest app version, and the update row appears only when
 * that version is higher. Each onResume reloads the member, by the stored member number or else by
 * SNS login id and kind. A loaded member fills the labels, may store the member number and sync
 * the device model, and then sends the login history once. Logout asks for confirmation, clears
 * local member data and closes the screen.
 */
package com.zenretia.klistenplayer.activity.member;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.desc.AgreeInfoActivity;
import com.zenretia.klistenplayer.activity.desc.CompanyIntroActivity;
import com.zenretia.klistenplayer.activity.desc.LicenseActivity;
import com.zenretia.klistenplayer.activity.desc.NoticeListActivity;
import com.zenretia.klistenplayer.activity.desc.QnAListActivity;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.network.vo.MemberVo;
import com.zenretia.klistenplayer.util.KPlayerUtil;
import com.zenretia.klistenplayer.view.AlertDialogUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * One listener serves every clickable view, registered in initViews and dispatched by view id in
 * onClick.
 */
public class MyPageActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = MyPageActivity.class.getName();
    private LinearLayout    btn_back, btn_logout, btn_view_activetune, btn_view_wiseaudio, btn_corp, btn_useagree, btn_notice, btn_qna, btn_license, btn_update;
    private TextView        tv_car, tv_earphone, tv_phone, tv_speaker, tv_ver;
    /**
     * Label shown on a device row when the member has no name saved for that kind of device.
     */
    private String          str_select = "select";
    /**
     * Both counts start at 0 and are replaced by parsed values from each member load in
     * setMemberInfo.
     */
    private int             activeTuneCnt = 0, wiseAudioCnt = 0;
    /**
     * Guard for reqLoginHistory, kept per activity instance, so only a new instance sends the
     * history again.
     */
    private boolean         loginHistorySent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypage);
        // initViews must run before reqAppVersion, because the version callback sets the
        // visibility of btn_update.
        initViews();
        reqAppVersion();
    }

    /**
     * Sends the current version name to KLSTAPI0011.json and receives the newest one; any
     * exception while building or sending is only logged, and the update row stays hidden.
     */
    private void reqAppVersion(){
        try{
            RequestParams params = new RequestParams();
            params.put("app_dv_c",         "1");
            params.put("app_ver_nm",       KPlayerUtil.getAppVersion(this));
            ZenretiaNet.getInstance().post(this, new ZenretiaNetListener() {
                @Override
                public void NetResponseSuccess(String url, int Code, Header[] headers, CommonResVo commonResVo, JSONObject jobj ) {
                    try{
                        // getString throws when the key is absent, and the catch below then leaves
                        // the row hidden as initViews set it.
                        String newVer = jobj.getString("app_new_ver_nm");
                        String nowVer = KPlayerUtil.getAppVersion(MyPageActivity.this);
                        Log.e(TAG, "newVer > " + newVer);
                        Log.e(TAG, "nowVer > " + nowVer);
                        // Hidden first, so equal versions stay hidden, e.g. "1.2.0" against "1.2"
                        // gives 0 for every part; a part that Integer.parseInt rejects, such as
                        // "2b", also leaves it hidden.
                        btn_update.setVisibility(View.GONE);
                        // Versions compare part by part as integers, a missing part counting as 0,
                        // e.g. "2.0" > "1.10" and "1.10" > "1.9", so a newer server version shows the update row.
                        String[] newParts = newVer.split("\\."), nowParts = nowVer.split("\\.");
                        for (int i = 0; i < Math.max(newParts.length, nowParts.length); i++) {
                            int diff = (i < newParts.length ? Integer.parseInt(newParts[i]) : 0) - (i < nowParts.length ? Integer.parseInt(nowParts[i]) : 0);
                            if (diff != 0) {
                                btn_update.setVisibility(diff > 0 ? View.VISIBLE : View.GONE);
                                break;
                            }
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void NetResponseFailure(String url, int Code, Header[] headers, Throwable throwable, CommonResVo commonResVo ) {
                    // A failed check hides the row, the same as an up-to-date version.
                    btn_update.setVisibility(View.GONE);
                }
            }, "KLSTAPI0011.json", params, false);
        } catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Records this login, with app version, device model and member number, on the server, once
     * per screen (not again on each resume); both callbacks ignore the result.
     */
    private void reqLoginHistory(){
        if (loginHistorySent) return;
        // Set before posting, so a second member load that succeeds while this request is pending
        // sends nothing.
        loginHistorySent = true;
        try{
            RequestParams params = new RequestParams();
            params.put("mb_app_ver_nm",    KPlayerUtil.getAppVersion(this));
            params.put("mb_app_dv_c",      "1");
            params.put("mb_hp_inf",        KPlayerUtil.getDeviceModel());
            // Read at send time; after an SNS lookup whose parse succeeded, this is the number
            // setMemberInfo has just stored.
            params.put("mb_no",            KPlayerPreferences.getMemNo(this));
            ZenretiaNet.getInstance().post(this, new ZenretiaNetListener() {
                @Override
                public void NetResponseSuccess(String url, int Code, Header[] headers, CommonResVo commonResVo, JSONObject jobj ) {
                }

                @Override
                public void NetResponseFailure(String url, int Code, Header[] headers, Throwable throwable, CommonResVo commonResVo ) {
                }
            }, "KLSTAPI0020.json", params, false);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty stored member number means the member is known only by SNS login, so the lookup
        // uses SNS id and kind; running on every resume refreshes the labels whenever the screen
        // returns to front.
        if ("".equals(KPlayerPreferences.getMemNo(this))) {
            reqMemInfoBySnsId();
        } else {
            reqMemInfo();
        }
    }

    /**
     * Binds the views and routes each clickable view to onClick; the phone and version labels are
     * filled locally, and the update row stays hidden until reqAppVersion decides.
     */
    private void initViews() {
        btn_back = findViewById(R.id.btn_back);
        btn_logout = findViewById(R.id.btn_logout);
        btn_back.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        tv_phone = findViewById(R.id.tv_phone);
        tv_car = findViewById(R.id.tv_car);
        tv_earphone = findViewById(R.id.tv_earphone);
        tv_speaker = findViewById(R.id.tv_speaker);
        btn_view_activetune = findViewById(R.id.btn_view_activetune);
        btn_view_wiseaudio = findViewById(R.id.btn_view_wiseaudio);
        btn_update = findViewById(R.id.btn_update);
        btn_corp = findViewById(R.id.btn_corp);
        btn_useagree = findViewById(R.id.btn_useagree);
        btn_notice = findViewById(R.id.btn_notice);
        btn_qna = findViewById(R.id.btn_qna);
        btn_license = findViewById(R.id.btn_license);
        tv_ver = findViewById(R.id.tv_ver);

        tv_phone.setText(KPlayerUtil.getDeviceModel());
        tv_car.setOnClickListener(this);
        tv_earphone.setOnClickListener(this);
        tv_speaker.setOnClickListener(this);
        btn_view_activetune.setOnClickListener(this);
        btn_view_wiseaudio.setOnClickListener(this);
        btn_update.setOnClickListener(this);
        btn_update.setVisibility(View.GONE);
        btn_corp.setOnClickListener(this);
        btn_useagree.setOnClickListener(this);
        btn_notice.setOnClickListener(this);
        btn_qna.setOnClickListener(this);
        btn_license.setOnClickListener(this);
        tv_ver.setText(KPlayerUtil.getAppVersion(this));
    }

    /**
     * Confirm dialog with an empty title. The positive button picks the logout path from the
     * stored SNS type: "1" calls logoutFaceBook and "2" calls logoutKakao. Any other value only
     * dismisses, which leaves the member data and the screen as they were.
     */
    private void showLogoutDialog() {
        AlertDialogUtil.sAlert(this,
                "",
                getString(R.string.str_alert_logout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if ("1".equals(KPlayerPreferences.getLoginedSnsType(MyPageActivity.this))) {
                            logoutFaceBook();

                        } else if ("2".equals(KPlayerPreferences.getLoginedSnsType(MyPageActivity.this))) {
                            logoutKakao();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each id matches a view wired in initViews; any other id reaches default and does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_corp:
                intent = new Intent(this, CompanyIntroActivity.class);
                startActivityFromRight(intent);
                break;
            case R.id.btn_notice:
                intent = new Intent(this, NoticeListActivity.class);
                startActivityFromRight(intent);
                break;
            case R.id.btn_useagree:
                intent = new Intent(this, AgreeInfoActivity.class);
                startActivityFromRight(intent);
                break;
            case R.id.btn_qna:
                intent = new Intent(this, QnAListActivity.class);
                startActivityFromRight(intent);
                break;
            case R.id.btn_license:
                intent = new Intent(this, LicenseActivity.class);
                startActivityFromRight(intent);
                break;

            case R.id.btn_update:
                final String appPackageName = getPackageName();
                Intent  intentAddApp = new Intent(Intent.ACTION_VIEW);
                intentAddApp.setData(Uri.parse("market://details?id=" + appPackageName));
                try {
                    startActivity(intentAddApp);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            case R.id.btn_view_activetune:
                intent = new Intent(this, MyViewActivity.class);
                // The same screen opens for both rows and is told apart only by the KEY_WA_DIV
                // extra, DIV_AT here and DIV_WA below.
                intent.putExtra("KEY_WA_DIV", KPlayerConst.WADIV.DIV_AT);
                startCustomActivity(intent);
                break;
            case R.id.btn_view_wiseaudio:
                intent = new Intent(this, MyViewActivity.class);
                intent.putExtra("KEY_WA_DIV", KPlayerConst.WADIV.DIV_WA);
                startCustomActivity(intent);
                break;
            case R.id.tv_car:
                intent = new Intent(this, DvcSelActivity.class);
                // One picker screen serves car, earphone and speaker, told apart by the
                // KEY_DVC_DIV extra.
                intent.putExtra("KEY_DVC_DIV", KPlayerConst.DVCTYPE.DVC_CAR);
                startCustomActivity(intent);
                break;
            case R.id.tv_earphone:
                intent = new Intent(this, DvcSelActivity.class);
                intent.putExtra("KEY_DVC_DIV", KPlayerConst.DVCTYPE.DVC_EARPHONE);
                startCustomActivity(intent);
                break;
            case R.id.tv_speaker:
                intent = new Intent(this, DvcSelActivity.class);
                intent.putExtra("KEY_DVC_DIV", KPlayerConst.DVCTYPE.DVC_SPEAKER);
                startCustomActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the member by stored number from KLSTAPI0003.json. Gson maps the whole response JSON
     * onto MemberVo, so MemberVo field names must match the response keys.
     */
    private void reqMemInfo(){
        RequestParams params = new RequestParams();
        params.put("mb_no",         KPlayerPreferences.getMemNo(this));
        ZenretiaNet.getInstance().post(this, new ZenretiaNetListener(){
            @Override
            public void NetResponseSuccess(String url, int Code, Header[] headers, CommonResVo commonResVo, JSONObject jobj ){
                try {
                    Gson gson = new Gson();
                    MemberVo memberVo = gson.fromJson(jobj.toString(), MemberVo.class);
                    setMemberInfo(memberVo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed outside the try, so the login history is sent after the first successful
                // response, even when parsing the member data fails.
                reqLoginHistory();
            }
            @Override
            public void NetResponseFailure(String url, int Code, Header[] headers, Throwable throwable, CommonResVo commonResVo ){
                // Failure shows the server message as a short toast; the "" prefix turns msg into
                // a String for makeText.
                Toast.makeText(MyPageActivity.this, "" + commonResVo.msg, Toast.LENGTH_SHORT).show();
            }
        }, "KLSTAPI0003.json", params);
    }

    /**
     * Looks the member up by SNS login id and kind at KLSTAPI0024.json, then follows the same
     * steps as reqMemInfo, and setMemberInfo stores the returned mb_no.
     */
    private void reqMemInfoBySnsId(){
        RequestParams params = new RequestParams();
        params.put("mb_sns_id",             KPlayerPreferences.getLoginedId(this));
        params.put("mb_sns_kind",           KPlayerPreferences.getLoginedSnsType(this));
        ZenretiaNet.getInstance().post(this, new ZenretiaNetListener(){
            @Override
            public void NetResponseSuccess(String url, int Code, Header[] headers, CommonResVo commonResVo, JSONObject jobj ){
                try {
                    Gson gson = new Gson();
                    MemberVo memberVo = gson.fromJson(jobj.toString(), MemberVo.class);
                    setMemberInfo(memberVo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reqLoginHistory();
            }
            @Override
            public void NetResponseFailure(String url, int Code, Header[] headers, Throwable throwable, CommonResVo commonResVo ){
                Toast.makeText(MyPageActivity.this, "" + commonResVo.msg, Toast.LENGTH_SHORT).show();
            }
        }, "KLSTAPI0024.json", params);
    }

    /**
     * Sends this phone's model as mb_hp_key for the stored member; success needs no action, and
     * only failure shows a toast.
     */
    private void reqUpdDeviceInfo(){
        RequestParams params = new RequestParams();
        params.put("mb_no",         KPlayerPreferences.getMemNo(this));
        params.put("mb_hp_key",         KPlayerUtil.getDeviceModel());
        ZenretiaNet.getInstance().post(this, new ZenretiaNetListener(){
            @Override
            public void NetResponseSuccess(String url, int Code, Header[] headers, CommonResVo commonResVo, JSONObject jobj ){
            }
            @Override
            public void NetResponseFailure(String url, int Code, Header[] headers, Throwable throwable, CommonResVo commonResVo ){
                Toast.makeText(MyPageActivity.this, "" + commonResVo.msg, Toast.LENGTH_SHORT).show();
            }
        }, "KLSTAPI0022.json", params);
    }

    /**
     * Fills the page from a loaded member. Its steps run in order, so an exception stops the later
     * ones and the caller's catch logs it.
     */
    private void setMemberInfo(MemberVo memberVo) {
        // Stores mb_no only when none is kept, so after the first SNS lookup later resumes use
        // reqMemInfo.
        if ("".equals(KPlayerPreferences.getMemNo(this))) {
            KPlayerPreferences.setMemNo(this, memberVo.mbVO.mb_no);
        }

        // A null or empty name shows the "select" label, e.g. mb_car_nm "" gives "select";
        // earphone and speaker follow the same rule.
        if (memberVo.mbVO.mb_car_nm == null || memberVo.mbVO.mb_car_nm.length() == 0)
            tv_car.setText(str_select);
        else
            tv_car.setText(memberVo.mbVO.mb_car_nm);

        if (memberVo.mbVO.mb_earphone_nm == null || memberVo.mbVO.mb_earphone_nm.length() == 0)
            tv_earphone.setText(str_select);
        else
            tv_earphone.setText(memberVo.mbVO.mb_earphone_nm);

        if (memberVo.mbVO.mb_speaker_nm == null || memberVo.mbVO.mb_speaker_nm.length() == 0)
            tv_speaker.setText(str_select);
        else
            tv_speaker.setText(memberVo.mbVO.mb_speaker_nm);

        // Integer.parseInt throws on a null or non-numeric count. The device check below is then
        // skipped, while the labels above are already set.
        activeTuneCnt = Integer.parseInt(memberVo.activeTuneCnt);
        wiseAudioCnt = Integer.parseInt(memberVo.wiseAudioCnt);

        // When the model saved on the server differs from this phone's, the server copy is
        // updated; a null mb_hp_key also counts as different.
        if (!KPlayerUtil.getDeviceModel().equals(memberVo.mbVO.mb_hp_key)) {
            reqUpdDeviceInfo();
        }
    }

    private void logoutFaceBook() {
        // The Facebook SDK is initialised before LoginManager is used to log out; local member
        // data is then cleared and finish closes the page.
        FacebookSdk.sdkInitialize(getApplicationContext());
        LoginManager.getInstance().logOut();

        KPlayerApplication.getInstance().clearLocalMemInfo();
        Toast.makeText(this, getString(R.string.str_alert_succ_logout), Toast.LENGTH_SHORT).show();
        finish();
    }

    private void logoutKakao() {
        // No Kakao call is made here; only local member data is cleared before the toast and
        // finish.
        KPlayerApplication.getInstance().clearLocalMemInfo();
        Toast.makeText(this, getString(R.string.str_alert_succ_logout), Toast.LENGTH_SHORT).show();
        finish();

    }
}
