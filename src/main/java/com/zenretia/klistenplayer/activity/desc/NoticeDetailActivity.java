/*
 * Shows one notice, chosen on another screen, by its board_seq. onCreate calls initValues, which
 * reads the key_board_seq extra and posts it to KLSTAPI0017.json only when that extra is present.
 * The activity is its own ZenretiaNetListener, so both result callbacks arrive here. A successful
 * response with message code "0000" is parsed by Gson into a NoticeVo, whose title, writer, date
 * and HTML body fill the four text views.
 */
package com.zenretia.klistenplayer.activity.desc;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.network.vo.NoticeVo;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * The activity implements ZenretiaNetListener itself instead of using an anonymous listener, so
 * NetResponseSuccess filters responses by requestUrl.
 */
public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener, ZenretiaNetListener {

    private final String TAG = NoticeDetailActivity.class.getName();

    private LinearLayout btn_back;

    private TextView tv_title;
    private TextView tv_writer;
    private TextView tv_date;
    private TextView tv_content;

    /**
     * Set once from the intent extra; it stays null when the extra is missing, and then no request
     * is made.
     */
    private String board_seq;
    private NoticeVo noticeVo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);

        // initValues issues the request before initViews assigns the text views, so the success
        // handler depends on the views being bound by the time the response is delivered.
        initValues();
        initViews();
    }

    private void initValues(){
        if(getIntent() != null){
            if(getIntent().getExtras() != null){
                if(getIntent().getExtras().containsKey("key_board_seq")) {
                    board_seq = getIntent().getExtras().getString("key_board_seq");
                    Log.e(TAG, "board_seq > " + board_seq);
                    reqDetail();
                }
            }
        }
    }

    private void initViews() {
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        tv_title =  findViewById(R.id.tv_title);
        tv_writer = findViewById(R.id.tv_writer);
        tv_date = findViewById(R.id.tv_date);
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_back) {
            // Goes through onBackPressed, unlike the finish call used by the list screen.
            onBackPressed();
        }
    }

    private void reqDetail(){
        RequestParams params = new RequestParams();
        params.put("board_seq",board_seq);
        ZenretiaNet.getInstance().post(this,this,"KLSTAPI0017.json",params);
    }

    @Override
    public void NetResponseSuccess(String requestUrl, int responseCode, Header[] headers, CommonResVo vo, JSONObject response) {
        // Only the KLSTAPI0017.json response is handled; responses for any other URL are ignored.
        if("KLSTAPI0017.json".equals(requestUrl)){
            if(vo!=null && "0000".equals(vo.msgCd)){
                Gson gson = new Gson();
                // Gson maps the whole response object onto NoticeVo fields by name, such as
                // board_tit, rg_usid, rg_ts and board_content.
                noticeVo = gson.fromJson(response.toString(), NoticeVo.class);

                tv_title.setText(noticeVo.board_tit);
                tv_writer.setText(noticeVo.rg_usid);
                tv_date.setText(noticeVo.rg_ts);

                // API 24 and later render the body in compact HTML mode; earlier versions use the
                // single-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_content.setText(Html.fromHtml(noticeVo.board_content, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    tv_content.setText(Html.fromHtml(noticeVo.board_content));
                }

            }else{
                // Any message code other than "0000" shows the server's msg text as a short toast
                // and leaves the views unchanged.
                Toast.makeText(this,""+vo.msg,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void NetResponseFailure(String requestUrl, int responseCode, Header[] headers, Throwable throwable, CommonResVo vo) {
        Toast.makeText(this,""+vo.msg,Toast.LENGTH_SHORT).show();
    }
}
