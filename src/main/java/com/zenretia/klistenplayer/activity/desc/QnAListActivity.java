package com.zenretia.klistenplayer.activity.desc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.adapter.QnAListAdapter;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.constant.ConstKey;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.listener.OnBoardListEventListener;
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.network.vo.QnAListVo;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Lists the member's questions ten per page, with 1-based page numbers, like the notice list. A
 * tapped row opens QnADetailActivity.
 */
public class QnAListActivity extends BaseActivity implements View.OnClickListener, OnBoardListEventListener {

    /**
     * Holds the list state for the current page: currPageNum starts at 1 in onCreate, and each
     * reqList call posts that page number with the member number to URL_KLSTAPI0025. A response
     * with message code 0000 updates totalCnt and maxPageNum, refreshes the prev/next buttons and
     * replaces the adapter rows. Prev and next change currPageNum by one and request again, but
     * only within 1..maxPageNum.
     */
    private final String TAG = QnAListActivity.class.getName();

    private LinearLayout btn_back;
    private LinearLayout btn_next;
    private LinearLayout btn_prev;

    private ListView lv;
    private QnAListAdapter qnaAdapter;

    private TextView tv_nodata;

    /**
     * Total number of questions across all pages, as reported by the last successful response.
     */
    private int totalCnt = 0;
    /**
     * Derived from totalCnt after each successful response. It is 0 when there are no questions.
     */
    private int maxPageNum = 0;
    /**
     * Page numbers are 1-based. This value is changed by the prev/next clicks before their request
     * is sent.
     */
    private int currPageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna_list);

        initViews();

        currPageNum = 1;
        reqList();
    }

    private void initViews() {
        btn_back = findViewById(R.id.btn_back);
        btn_prev = findViewById(R.id.btn_prev);
        btn_next = findViewById(R.id.btn_next);

        btn_back.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        lv = findViewById(R.id.lv);
        tv_nodata = findViewById(R.id.tv_nodata);

        qnaAdapter = new QnAListAdapter(this);
        lv.setAdapter(qnaAdapter);
    }

    private void reqList() {
        RequestParams params = new RequestParams();
        // The server selects the page from this number, so it must be updated before reqList is
        // called.
        params.put(ConstKey.KEY_CURRPAGENUM, currPageNum);
        params.put("mb_no", KPlayerPreferences.getMemNo(this));
        ZenretiaNet.getInstance().post(this, new ZenretiaNetListener() {
            @Override
            public void NetResponseSuccess(String requestUrl, int responseCode, Header[] headers, CommonResVo vo, JSONObject response) {
                // 0000 is the only message code treated as success. Any other code, or a null vo,
                // ends in the toast below.
                if (vo != null && "0000".equals(vo.msgCd)) {
                    QnAListVo resultVo = new Gson().fromJson(response.toString(), QnAListVo.class);
                    // Integer.parseInt throws NumberFormatException on a null or non-numeric
                    // count. For example, 23 questions give (23 + 9) / 10 = 3 pages, and 0
                    // questions give 0 pages.
                    totalCnt = Integer.parseInt(resultVo.totalCnt);
                    // 10 questions per page, rounded up.
                    maxPageNum = (totalCnt + 9) / 10;
                    KPLog.d(TAG, "totalCnt >> " + totalCnt + " / maxPageNum >> " + maxPageNum);

                    // This must run after maxPageNum is recomputed, because the button states
                    // depend on it.
                    setButtonEnabled();

                    if (totalCnt > 0) {
                        tv_nodata.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        // clear comes before addAll, so the new page replaces the old rows instead
                        // of being appended to them.
                        qnaAdapter.clear();
                        qnaAdapter.addAll(resultVo.qnaList);
                        qnaAdapter.notifyDataSetChanged();
                    } else {
                        // In the empty case the adapter is not cleared. Its old rows stay in it,
                        // hidden behind the no-data text.
                        lv.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    // When vo is null, "" + null shows the text "null" in the toast.
                    Toast.makeText(QnAListActivity.this, "" + (vo == null ? null : vo.msg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void NetResponseFailure(String requestUrl, int responseCode, Header[] headers, Throwable throwable, CommonResVo vo) {
                Toast.makeText(QnAListActivity.this, "" + (vo == null ? null : vo.msg), Toast.LENGTH_SHORT).show();
            }
        }, KPlayerConst.URL_KLSTAPI0025, params);
    }

    /**
     * Example with 23 questions (3 pages): on page 1 only next is enabled, on page 2 both are, on
     * page 3 only prev is. With 0 questions both are disabled, even though currPageNum is 1.
     */
    private void setButtonEnabled() {
        btn_prev.setEnabled(totalCnt > 0 && currPageNum > 1);
        btn_next.setEnabled(totalCnt > 0 && currPageNum < maxPageNum);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_back) {
            finish();
        } else if (vId == R.id.btn_prev) {
            // This guard repeats the enabled rule, so a click on a stale button never moves the
            // page below 1.
            if (currPageNum > 1) {
                currPageNum--;
                reqList();
            }
        } else if (vId == R.id.btn_next) {
            // This keeps the page at most maxPageNum. While maxPageNum is still 0 from before the
            // first response, next does nothing.
            if (currPageNum < maxPageNum) {
                currPageNum++;
                reqList();
            }
        }
    }

    @Override
    public void onClicked(String board_seq) {
        KPLog.d(TAG, "clicked board_seq > " + board_seq);
        Intent intent = new Intent(QnAListActivity.this, QnADetailActivity.class);
        intent.putExtra(ConstKey.KEY_BOARD_SEQ, board_seq);
        startActivityFromRight(intent);
    }
}
