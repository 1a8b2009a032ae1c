/*
 * Lets a member rate a preset from one to five stars with a comment and posts the review. The
 * preset number comes from the "key_preset_seq" intent extra, and star taps set rate. Save checks,
 * in order, that a rate was chosen, that the comment is non-empty and that a member number is
 * stored, then asks for confirmation. Confirming posts KLSTAPI0019.json with the activity itself
 * as listener; a "0000" reply shows a toast and finishes, any other reply shows the server
 * message.
 */
package com.zenretia.klistenplayer.activity.preset;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.view.AlertDialogUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class PresetAssessActivity extends BaseActivity implements View.OnClickListener, ZenretiaNetListener {

    private final String TAG = PresetAssessActivity.class.getName();
    private ImageView iv_rate01, iv_rate02, iv_rate03, iv_rate04, iv_rate05;
    private EditText et_comment;
    private LinearLayout btn_save;

    /**
     * Index 0 is first applied to every star, then index 1 to the chosen star and all stars before
     * it.
     */
    private int[] drawableRate = {R.drawable.star_press, R.drawable.star};
    /**
     * preset_seq stays null if the extra is absent; rate "0" means no star chosen yet, which Save
     * rejects.
     */
    private String preset_seq, rate = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preset_assess);

        initValues();
        initViews();
    }

    private void initValues() {
        // Both getIntent and getExtras are checked along with the key, so a launch without the
        // extra leaves preset_seq unset.
        if (this.getIntent() != null && this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("key_preset_seq")) {
            preset_seq = this.getIntent().getExtras().getString("key_preset_seq");
            Log.e(TAG, "preset_seq >> " + preset_seq);
        }
    }

    private void initViews() {
        TextView tv_title = findViewById(R.id.tv_popup_title);
        tv_title.setText(R.string.str_title_preset);

        LinearLayout btn_close = findViewById(R.id.ll_btn_popup_close);
        btn_close.setOnClickListener(this);

        iv_rate01 = findViewById(R.id.iv_rate01);
        iv_rate02 = findViewById(R.id.iv_rate02);
        iv_rate03 = findViewById(R.id.iv_rate03);
        iv_rate04 = findViewById(R.id.iv_rate04);
        iv_rate05 = findViewById(R.id.iv_rate05);

        iv_rate01.setOnClickListener(this);
        iv_rate02.setOnClickListener(this);
        iv_rate03.setOnClickListener(this);
        iv_rate04.setOnClickListener(this);
        iv_rate05.setOnClickListener(this);

        et_comment = findViewById(R.id.et_comment);


        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_btn_popup_close:
                this.onBackPressed();
                break;
            // All five stars share one branch; setRateImage tells them apart by id.
            case R.id.iv_rate01:
            case R.id.iv_rate02:
            case R.id.iv_rate03:
            case R.id.iv_rate04:
            case R.id.iv_rate05:
                setRateImage(v.getId());
                break;
            case R.id.btn_save:
                if ("0".equals(rate)) {
                    Toast.makeText(this, getString(R.string.str_preset_rating_invalid_rate), Toast.LENGTH_SHORT).show();
                } else if (et_comment.getText().toString().length() == 0) {
                    Toast.makeText(this, getString(R.string.str_preset_rating_invalid_comment), Toast.LENGTH_SHORT).show();
                } else if ("".equals(KPlayerPreferences.getMemNo(this))) {
                    Toast.makeText(this, getString(R.string.str_login_need), Toast.LENGTH_SHORT).show();
                } else {
                    showConfirmDialog();
                }
                break;
        }
    }

    private void showConfirmDialog() {
        // Hides the soft keyboard so it does not cover the confirmation dialog.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);

        AlertDialogUtil.sAlert(this,"", getString(R.string.str_preset_rating_alert), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                reqRating();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void reqRating() {
        RequestParams params = new RequestParams();
        params.put("preset_seq", preset_seq);
        params.put("reply_content", et_comment.getText().toString());
        // The score goes out as the string "1" to "5" set by setRateImage.
        params.put("reply_score", rate);
        params.put("mb_no", KPlayerPreferences.getMemNo(this));
        ZenretiaNet.getInstance().post(this, this, "KLSTAPI0019.json", params);
    }

    /**
     * Resets all five stars, then fills stars one through n; e.g. tapping the third star fills
     * stars 1 to 3 and sets rate to "3".
     */
    private void setRateImage(int id) {
        iv_rate01.setImageResource(drawableRate[0]);
        iv_rate02.setImageResource(drawableRate[0]);
        iv_rate03.setImageResource(drawableRate[0]);
        iv_rate04.setImageResource(drawableRate[0]);
        iv_rate05.setImageResource(drawableRate[0]);
        if (id == R.id.iv_rate01) {
            iv_rate01.setImageResource(drawableRate[1]);
            rate = "1";
        } else if(id == R.id.iv_rate02) {
            iv_rate01.setImageResource(drawableRate[1]);
            iv_rate02.setImageResource(drawableRate[1]);
            rate = "2";
        } else if(id == R.id.iv_rate03) {
            iv_rate01.setImageResource(drawableRate[1]);
            iv_rate02.setImageResource(drawableRate[1]);
            iv_rate03.setImageResource(drawableRate[1]);
            rate = "3";
        } else if(id == R.id.iv_rate04) {
            iv_rate01.setImageResource(drawableRate[1]);
            iv_rate02.setImageResource(drawableRate[1]);
            iv_rate03.setImageResource(drawableRate[1]);
            iv_rate04.setImageResource(drawableRate[1]);
            rate = "4";
        } else if(id == R.id.iv_rate05) {
            iv_rate01.setImageResource(drawableRate[1]);
            iv_rate02.setImageResource(drawableRate[1]);
            iv_rate03.setImageResource(drawableRate[1]);
            iv_rate04.setImageResource(drawableRate[1]);
            iv_rate05.setImageResource(drawableRate[1]);
            rate = "5";
        }
    }

    @Override
    public void NetResponseSuccess(String url, int statusCode, Header[] headers, CommonResVo commonResVo, JSONObject response) {
        // The activity is its own listener, so the URL is checked before handling; only this
        // request is sent from here.
        if("KLSTAPI0019.json".equals(url)){
            if(commonResVo != null && "0000".equals(commonResVo.msgCd)){
                Toast.makeText(this, getString(R.string.str_preset_rating_success), Toast.LENGTH_SHORT).show();
                finish();
            }else{
                // String concatenation turns a null message, or a missing response object, into
                // the text "null".
                Toast.makeText(this, ""+ (commonResVo != null ? commonResVo.msg : null), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void NetResponseFailure(String url, int statusCode, Header[] headers, Throwable throwable, CommonResVo commonResVo) {
        Toast.makeText(this, ""+ commonResVo.msg, Toast.LENGTH_SHORT).show();
    }
}
