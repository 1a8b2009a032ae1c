/*
 * Shows one question from the member's Q&A board and, when one exists, its reply. onCreate calls
 * initValues, which posts the key_board_seq extra together with the stored member number to
 * KLSTAPI0026.json, but only when that extra exists. initViews then binds the views and hides the
 * answer section. The activity is its own ZenretiaNetListener: a response with message code "0000"
 * is parsed into a QnADetailVo whose nested qnaDtl fills the question views, and the answer block
 * becomes visible only for a non-empty reply.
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
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.network.vo.QnADetailVo;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class QnADetailActivity extends BaseActivity implements View.OnClickListener, ZenretiaNetListener {

    private final String TAG = QnADetailActivity.class.getName();

    private LinearLayout btn_back;

    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_content;
    private LinearLayout ll_answer;
    private TextView tv_answer;
    private TextView tv_answer_dt;

    /**
     * Null unless the intent carries key_board_seq; without it, no request is sent.
     */
    private String board_seq;
    private QnADetailVo qnaVo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna_detail);

        // The request is sent before initViews runs, so the response handler relies on the views
        // being bound, and ll_answer already hidden, by the time it runs.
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
        tv_date = findViewById(R.id.tv_date);
        tv_content = findViewById(R.id.tv_content);
        ll_answer = findViewById(R.id.ll_answer);
        tv_answer = findViewById(R.id.tv_answer);
        tv_answer_dt = findViewById(R.id.tv_answer_dt);
        // Hidden by default so that a question without a reply shows no empty answer block.
        ll_answer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_back) {
            onBackPressed();
        }
    }

    private void reqDetail(){
        RequestParams params = new RequestParams();
        params.put("board_seq",board_seq);
        // mb_no comes from KPlayerPreferences.getMemNo and is sent alongside board_seq.
        params.put("mb_no", KPlayerPreferences.getMemNo(this));

        ZenretiaNet.getInstance().post(this,this,"KLSTAPI0026.json",params);
    }

    @Override
    public void NetResponseSuccess(String requestUrl, int responseCode, Header[] headers, CommonResVo vo, JSONObject response) {
        // Only the KLSTAPI0026.json response is handled; responses for other URLs have no effect.
        if("KLSTAPI0026.json".equals(requestUrl)){
            if(vo!=null && "0000".equals(vo.msgCd)){
                Gson gson = new Gson();
                // Gson maps the response onto QnADetailVo; the question fields sit under its
                // qnaDtl member, such as qnaDtl.board_tit and qnaDtl.rg_ts.
                qnaVo = gson.fromJson(response.toString(), QnADetailVo.class);

                tv_title.setText(qnaVo.qnaDtl.board_tit);
                tv_date.setText(qnaVo.qnaDtl.rg_ts);
                // The question body is set as plain text, while the reply below it is rendered as
                // HTML.
                tv_content.setText(qnaVo.qnaDtl.board_content);

                // The answer section is shown only once a reply exists
                if(qnaVo.qnaDtl.reply_content != null && qnaVo.qnaDtl.reply_content.length() > 0){
                    ll_answer.setVisibility(View.VISIBLE);
                    // API 24 and later use compact HTML mode; earlier versions use the
                    // single-argument fromHtml.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv_answer.setText(Html.fromHtml(qnaVo.qnaDtl.reply_content, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tv_answer.setText(Html.fromHtml(qnaVo.qnaDtl.reply_content));
                    }
                    tv_answer_dt.setText(qnaVo.qnaDtl.reply_rg_ts);
                }

            }else{
                // A message code other than "0000" shows the server's msg in a short toast.
                Toast.makeText(this,""+vo.msg,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void NetResponseFailure(String requestUrl, int responseCode, Header[] headers, Throwable throwable, CommonResVo vo) {
        // On failure, vo.msg is shown as a toast and the views keep their layout state.
        Toast.makeText(this,""+vo.msg,Toast.LENGTH_SHORT).show();
    }
}
