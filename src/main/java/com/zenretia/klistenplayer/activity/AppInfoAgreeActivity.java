/*
 * Collects two separate agree/not-agree choices and reports the outcome to the caller as an
 * activity result. Each pair acts like a radio pair: a click selects one side and clears the
 * other, and no side is selected at start. The agree button accepts only when both agree sides are
 * selected; it then records consent through KPlayerPreferences.setAgreeAppUse and returns
 * RESULT_OK. Any other combination returns RESULT_CANCELED. Both outcomes finish only after the
 * user dismisses the dialog.
 */
package com.zenretia.klistenplayer.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.view.AlertDialogUtil;

public class AppInfoAgreeActivity  extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_agree_01, ll_agree_02;
    private LinearLayout ll_not_agree_01, ll_not_agree_02;
    private LinearLayout btn_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_agree);
        initViews();
    }

    private void initViews()
    {
        ll_agree_01 = findViewById(R.id.ll_agree_01);
        ll_agree_02 = findViewById(R.id.ll_agree_02);
        ll_not_agree_01 = findViewById(R.id.ll_not_agree_01);
        ll_not_agree_02 = findViewById(R.id.ll_not_agree_02);
        btn_agree = findViewById(R.id.btn_agree);

        ll_agree_01.setOnClickListener(this);
        ll_agree_02.setOnClickListener(this);
        ll_not_agree_01.setOnClickListener(this);
        ll_not_agree_02.setOnClickListener(this);
        btn_agree.setOnClickListener(this);

    }

    /**
     * Back does nothing, so in the shown code this screen finishes only through the dialogs in
     * checkAgree, and each of them sets a result before finishing.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.ll_agree_01:
            {
                ll_agree_01.setSelected(true);
                ll_not_agree_01.setSelected(false);
            }
            break;
            case R.id.ll_agree_02:
            {
                ll_agree_02.setSelected(true);
                ll_not_agree_02.setSelected(false);
            }
            break;
            case R.id.ll_not_agree_01:
            {
                ll_agree_01.setSelected(false);
                ll_not_agree_01.setSelected(true);
            }
            break;
            case R.id.ll_not_agree_02:
            {
                ll_agree_02.setSelected(false);
                ll_not_agree_02.setSelected(true);
            }
            break;
            case R.id.btn_agree:
            {
                checkAgree();
            }
            break;
        }
    }

    /**
     * A pair left untouched counts as not agreed, because neither side is selected until it is
     * clicked. For example, selecting agree on the first pair only gives the refusal dialog and
     * RESULT_CANCELED.
     */
    private void checkAgree(){
        if(ll_agree_01.isSelected() && ll_agree_02.isSelected()){
            AlertDialogUtil.sAlert(this, "", getString(R.string.str_appagree_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Consent is stored only on this path, and it is stored before the
                            // result is set and the screen finishes.
                            KPlayerPreferences.setAgreeAppUse(AppInfoAgreeActivity.this);
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        }
        else{
            AlertDialogUtil.sAlert(this, "", getString(R.string.str_appagree_not), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
        }
    }

}
