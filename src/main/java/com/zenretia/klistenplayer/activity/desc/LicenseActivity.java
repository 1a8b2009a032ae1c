/*
 * Shows the open-source license text fetched from the server. onCreate inflates the layout,
 * initViews binds the back button and text view, and then reqDesc posts an empty request to
 * KLSTAPI0013.json through the ZenretiaNet singleton. On success, the board_content string of the
 * response is rendered as HTML into tv_desc. The views are bound before the request is issued so
 * that the handler finds tv_desc assigned.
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
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class LicenseActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = LicenseActivity.class.getName();

    private LinearLayout btn_back;
    private TextView tv_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opensource_license);

        initViews();
        reqDesc();
    }

    /**
     * No parameters are sent; the endpoint name alone selects the license text.
     */
    private void reqDesc() {
        RequestParams params = new RequestParams();
        ZenretiaNet.getInstance().post(this, new ZenretiaNetListener() {
            @Override
            public void NetResponseSuccess(String requestUrl, int responseCode, Header[] headers, CommonResVo vo, JSONObject response) {
                // A missing board_content makes getString throw a JSONException; the catch only
                // prints it, so tv_desc keeps its layout text.
                try {
                    String desc = response.getString("board_content");
                    // API 24 (N) and later use the two-argument fromHtml with compact mode; older
                    // versions have only the single-argument form.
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
        },"KLSTAPI0013.json",params);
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
