/*
 * Binds the back button and the text view, then posts one request with empty parameters to
 * URL_KLSTAPI0015. When the request succeeds, the response's board_content field is rendered as
 * HTML into the text view. The only user action is the back button, which closes the screen.
 */
package com.zenretia.klistenplayer.activity.desc;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Shows the terms of use that the server returns as HTML, loaded once in onCreate.
 */
public class AgreeInfoActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = AgreeInfoActivity.class.getName();

    private LinearLayout btn_back;
    private TextView tv_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_info);

        // initViews must run before reqDesc, so that tv_desc is assigned before the response
        // callback writes to it.
        initViews();
        reqDesc();
    }

    private void reqDesc() {
        // The endpoint needs no parameters here, so the request carries an empty set.
        RequestParams params = new RequestParams();
        ZenretiaNet.getInstance().post(this, new ZenretiaNetListener() {
            @Override
            public void NetResponseSuccess(String requestUrl, int responseCode, Header[] headers, CommonResVo vo, JSONObject response) {
                try {
                    // getString throws JSONException when board_content is missing. The catch
                    // below then only prints the stack trace, and the text view stays empty.
                    String desc = response.getString("board_content");
                    // From API 24 on, fromHtml takes a mode flag, and compact mode is used. Older
                    // versions only have the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv_desc.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tv_desc.setText(Html.fromHtml(desc));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void NetResponseFailure(String requestUrl, int responseCode, Header[] headers, Throwable throwable, CommonResVo vo) {

            }
        }, KPlayerConst.URL_KLSTAPI0015, params);
    }

    private void initViews() {
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        tv_desc = findViewById(R.id.tv_desc);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
