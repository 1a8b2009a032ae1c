/*
 * Signs a user in through the Facebook or Kakao SDK and then asks the server whether that SNS
 * account is already a member. Each SDK success callback builds memdata from the profile it
 * fetched and calls reqCheckJoin. That call records snsType and posts the SNS id and kind to
 * KLSTAPI0001.json. The reply arrives in NetResponseSuccess, which reads joinYn. It either saves
 * the login to preferences and opens MyPageActivity, or hands memdata to JoinActivity. SDK login
 * screens report back through onActivityResult, which offers each result to Kakao first and then
 * to the Facebook callback manager.
 */
package com.zenretia.klistenplayer.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;
import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.databinding.ActivityLoginBinding;
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.vo.MemberData;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own network listener, so replies to the post in reqCheckJoin come back to
 * NetResponseSuccess and NetResponseFailure below.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ZenretiaNetListener {
    private final String TAG = LoginActivity.class.getName();
    private CallbackManager facebookCallbackManager = null; //* 페이스북 콜백매니저
    private FaceBookLogincallback facebookLoginCallback = null; //* 페이스북 로그인 콜백객체

    private KakaoSessionCallback kakaoSessionCallback = null;  //* 카카오 세션콜백 객체

    /**
     * These are the mb_sns_kind codes sent to the server and stored in memdata.sns_kind and the
     * saved login SNS type: "1" for Facebook and "2" for Kakao.
     */
    private final String KEY_DVC_FACEBOOK = "1";
    private final String KEY_DVC_KAKAO = "2";
    /**
     * Set by whichever SDK success callback ran last, and read when the membership reply arrives,
     * so it must be filled before reqCheckJoin is called.
     */
    private MemberData memdata = null;

    ActivityLoginBinding binding = null; //* DataBinding 객체

    /**
     * The network reply carries only the url, so the SNS kind of the pending request is kept here
     * until NetResponseSuccess stores it.
     */
    private String snsType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(LoginActivity.this, R.layout.activity_login);
        initViews();
    }

    /**
     * 설명  : 모든 버튼에 클릭 이벤트 할당
     */
    private void initViews() {
        binding.btnBack.setOnClickListener(this);
        initFaceBookViews();
        initKakaoViews();
    }

    /**
     * 설명 : 페이스북에 대한 콜백 객체 등록.
     */
    private void initFaceBookViews() {
        // The manager must exist before registerCallback, and onActivityResult forwards login
        // results to it.
        facebookCallbackManager = CallbackManager.Factory.create();
        facebookLoginCallback = new FaceBookLogincallback();
        // The email permission is requested so that the later Graph request can return the email
        // field.
        binding.loginButtonFacebook.setReadPermissions(Arrays.asList("public_profile", "email"));
        binding.loginButtonFacebook.registerCallback(facebookCallbackManager, facebookLoginCallback);

        // This visible button only forwards to the SDK login button through performClick in
        // onClick.
        binding.btnLoginFacebook.setOnClickListener(this);

    }

    /**
     * 설명 : 카카오 로그인 버튼에 클릭 이벤트 할당.
     */
    private void initKakaoViews() {
        binding.btnLoginKakao.setOnClickListener(this);
    }


    /**
     * 설명 : 카카오로그인 버튼클릭시 실행.
     */
    private void doLoginKakao() {

        // The session callback is created and added only once, so repeated taps on the Kakao
        // button do not register it again.
        if (kakaoSessionCallback == null) {
            kakaoSessionCallback = new KakaoSessionCallback();
            Session.getCurrentSession().addCallback(kakaoSessionCallback);
        }
        // Opening the session may start a login screen, and its result comes back through
        // onActivityResult and then KakaoSessionCallback.
        Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL, LoginActivity.this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_login_facebook:
                binding.loginButtonFacebook.performClick();
                break;

            case R.id.btn_login_kakao:
                doLoginKakao();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        KPLog.d(TAG, "called onActivityResult > requestCode > " + requestCode);

        // Kakao returns true when it consumed the result. Returning early keeps that result away
        // from the Facebook manager and super.
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            KPLog.d(TAG, "kakao in");
            return;
        }

        if (facebookCallbackManager != null) {
            KPLog.d(TAG, "facebook in");
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 설명 : 클리슨에 회원 여부 체크.
     *
     * @param mb_sns_id   SNS계정 ID
     * @param mb_sns_kind SNS종류 1:페이스북 2:카카오
     */
    private void reqCheckJoin(String mb_sns_id, String mb_sns_kind) {
        snsType = mb_sns_kind;
        RequestParams requestParams = new RequestParams();
        requestParams.put("mb_sns_id", mb_sns_id);
        requestParams.put("mb_sns_kind", mb_sns_kind);
        // The post runs asynchronously, and this activity, passed as the listener, receives the
        // reply.
        ZenretiaNet.getInstance().post(this, LoginActivity.this, "KLSTAPI0001.json", requestParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The Kakao session outlives the activity, so the callback is removed to stop it reaching
        // a destroyed screen.
        Session.getCurrentSession().removeCallback(kakaoSessionCallback);
    }

    /**
     * 설명 : ZenretiaNet 호출 성공시 콜백.
     */
    @Override
    public void NetResponseSuccess(String url, int statusCode, Header[] headers, CommonResVo vo, JSONObject res) {
        // Only replies to the membership check are handled here. Other urls are ignored.
        if ("KLSTAPI0001.json".equals(url)) {
            try {
                // The comparison ignores case, so "Y" and "y" both mean an existing member. Any
                // other value, "N" included, leads to joining.
                if ("Y".equalsIgnoreCase(res.getString("joinYn"))) {
                    //* Y:이미 가입한 계정 N:가입을 위한 회원가입 진행.
                    KPlayerPreferences.setLoginedId(this, memdata.id);
                    KPlayerPreferences.setLoginedToken(this, memdata.token);
                    KPlayerPreferences.setLoginedSnsType(this, snsType);
                    startCustomActivity(new Intent(this, MyPageActivity.class));
                    // Finishing removes the login screen, so Back does not return to it.
                    finish();
                } else {
                    Intent intent = new Intent(this, JoinActivity.class);
                    // The profile gathered from the SDK goes to the join screen, and putExtra
                    // accepts the object only as Serializable or Parcelable.
                    intent.putExtra("KEY_MEMDATA", memdata);
                    startCustomActivity(intent);
                    finish();
                }
            } catch (Exception e) {
                // A missing joinYn key raises JSONException. It is only printed, and the user
                // stays on this screen.
                e.printStackTrace();
            }

        }
    }

    /**
     * 설명 : ZenretiaNet 호출 실패시 콜백.
     */
    @Override
    public void NetResponseFailure(String url, int statusCode, Header[] headers, Throwable throwable, CommonResVo vo) {
        if ("KLSTAPI0001.json".equals(url)) {
            // The failure message comes from the server's common response object.
            Toast.makeText(this, "" + vo.msg, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 설명  : 페이스북 로그인에 따른 콜백 클래스
     */
    private class FaceBookLogincallback implements FacebookCallback<LoginResult> {

        @Override
        public void onSuccess(final LoginResult loginResult) {
            KPLog.d(TAG, "onSuccess");

            // The request asks for the profile of the account that owns the new access token and
            // calls onCompleted when the reply arrives.
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject user, GraphResponse graphResponse) {

                            // When the Graph reply holds an error, nothing is shown and no
                            // membership check is made.
                            if (graphResponse.getError() == null) {
                                KPLog.d(TAG, "FaceBook Login");
                                KPLog.d(TAG, "user: " + user.toString());
                                KPLog.d(TAG, "AccessToken received");

                                memdata = new MemberData();
                                // Gson fills MemberData fields whose names match the JSON keys id,
                                // name and email.
                                memdata = new Gson().fromJson(user.toString(), MemberData.class);
                                // The token and SNS kind are not part of the Graph JSON, so they
                                // are set after parsing.
                                memdata.token = loginResult.getAccessToken().getToken();
                                memdata.sns_kind = KEY_DVC_FACEBOOK;

                                reqCheckJoin(memdata.id, KEY_DVC_FACEBOOK);
                            }
                        }
                    });
            Bundle parameters = new Bundle();

            // Limits the Graph reply to id, name and email, which are the keys parsed into
            // MemberData.
            parameters.putString("fields", "id,name,email");
            request.setParameters(parameters);
            request.executeAsync();
        }

        @Override
        public void onCancel() {
            // A cancelled login is only logged, and the screen stays as it was.
            KPLog.d(TAG, "onCancel");
        }

        @Override
        public void onError(FacebookException error) {
            KPLog.d(TAG, "onError");
            Toast.makeText(LoginActivity.this, "" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 설명  : 카카오톡 로그인에 따른 콜백 클래스
     */
    private class KakaoSessionCallback implements ISessionCallback {

        @Override
        public void onSessionOpened() {
            // The session state is checked again before the profile is requested.
            if (Session.getCurrentSession().isOpened()) {
                KPLog.d(TAG, "onSessionOpened");
                requestKakaoUserInfo();
            }
        }

        @Override
        public void onSessionOpenFailed(KakaoException error) {
            if (error != null) {
                Log.e(TAG, "onSessionOpenFailed > " + error.getMessage());
                Toast.makeText(LoginActivity.this, "" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 설명  : 카카오톡 로그인시 회원정보 조회.
     */
    private void requestKakaoUserInfo() {
        // Only these user properties are requested from Kakao. The success handler reads email,
        // birthday and gender from kakao_account.
        List<String> keys = new ArrayList<>();
        keys.add("properties.nickname");
        keys.add("kakao_account.email");
        keys.add("kakao_account.age_range");
        keys.add("kakao_account.birthday");
        keys.add("kakao_account.gender");

        UserManagement.getInstance().me(keys, new MeV2ResponseCallback() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                KPLog.e(TAG, "onFailure > " + errorResult);
                if (errorResult != null) {
                    Toast.makeText(LoginActivity.this, "" + "onFailure : " + errorResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                KPLog.e(TAG, "onSessionClosed > " + errorResult);
                if (errorResult != null) {
                    Toast.makeText(LoginActivity.this, "" + "onSessionClosed : " + errorResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(MeV2Response response) {
                KPLog.d(TAG, "Kakao Login");
                KPLog.d(TAG, "user id : " + response.getId());
                KPLog.d(TAG, "email: " + response.getKakaoAccount().getEmail());
                KPLog.d(TAG, "age_range: " + response.getKakaoAccount().getAgeRange());
                KPLog.d(TAG, "birthday: " + response.getKakaoAccount().getBirthday());
                KPLog.d(TAG, "gender: " + response.getKakaoAccount().getGender());


                memdata = new MemberData();
                // The Kakao token comes from the current session, not from the profile response.
                memdata.token = Session.getCurrentSession().getTokenInfo().getAccessToken();
                // The numeric Kakao id is turned into a string, for example 12345 becomes "12345",
                // to match the id used by reqCheckJoin.
                memdata.id = String.valueOf(response.getId());
                memdata.email = response.getKakaoAccount().getEmail();
                memdata.birthday = response.getKakaoAccount().getBirthday();
                // String.valueOf turns a missing gender into the text "null" rather than a null
                // field.
                memdata.gender = String.valueOf(response.getKakaoAccount().getGender());
                memdata.sns_kind = KEY_DVC_KAKAO;

                reqCheckJoin(memdata.id, KEY_DVC_KAKAO);
            }
        });
    }


}
