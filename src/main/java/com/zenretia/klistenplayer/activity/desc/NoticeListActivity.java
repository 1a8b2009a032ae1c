/*
 * Pages through the notice board ten items at a time. onCreate binds the views, starts at page 1
 * and calls reqList, which posts currPageNum to KLSTAPI0016.json. A successful response replaces
 * the adapter contents, recomputes the page count from totalCnt and refreshes the prev/next
 * buttons. The prev and next handlers change currPageNum and call reqList again, so currPageNum,
 * totalCnt and maxPageNum are state shared between the click handlers and the response callback.
 * Selecting a notice opens NoticeDetailActivity with that notice's board_seq.
 */
package com.zenretia.klistenplayer.activity.desc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.adapter.NoticeListAdapter;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.listener.OnBoardListEventListener;
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.network.vo.NoticeListVo;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class NoticeListActivity extends BaseActivity implements View.OnClickListener, OnBoardListEventListener {

    private final String TAG = NoticeListActivity.class.getName();

    private LinearLayout btn_back;
    private LinearLayout btn_next;
    private LinearLayout btn_prev;

    private ListView lv;
    private NoticeListAdapter noticeAdapter;

    private TextView tv_nodata;

    /**
     * Holds the latest parsed page; totalCnt and maxPageNum are derived from it on every
     * successful response.
     */
    private NoticeListVo resultVo;
    private int totalCnt = 0;
    private int maxPageNum = 0;
    /**
     * A 1-based page index sent as currPageNum; onCreate sets it to 1 before the first request.
     */
    private int currPageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);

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

        // The adapter receives this activity, which also implements OnBoardListEventListener.
        noticeAdapter = new NoticeListAdapter(this);
        lv.setAdapter(noticeAdapter);
    }

    private void reqList() {
        RequestParams params = new RequestParams();
        params.put("currPageNum", currPageNum);
        ZenretiaNet.getInstance().post(this, new ZenretiaNetListener() {
            @Override
            public void NetResponseSuccess(String requestUrl, int responseCode, Header[] headers, CommonResVo vo, JSONObject response) {
                if (vo != null && "0000".equals(vo.msgCd)) {
                    Gson gson = new Gson();
                    resultVo = gson.fromJson(response.toString(), NoticeListVo.class);

                    // totalCnt arrives as a string; Integer.parseInt throws NumberFormatException
                    // for a null or non-numeric value, and nothing in this callback catches it.
                    totalCnt = Integer.parseInt(resultVo.totalCnt);

                    // 10 notices per page
                    if((totalCnt % 10) > 0){
                        // Remainder case: totalCnt 25 gives 25 % 10 = 5, so 25 / 10 = 2, plus 1
                        // gives 3 pages. The integer division already truncates, so Math.floor
                        // leaves the value unchanged.
                        maxPageNum = (int) Math.floor((totalCnt / 10)) + 1;
                    } else {
                        // Exact multiple: totalCnt 30 gives 3 pages, and totalCnt 0 gives 0.
                        maxPageNum = (int) Math.floor((totalCnt / 10));
                    }

                    Log.e(TAG, "totalCnt >> " + totalCnt);
                    Log.e(TAG, "maxPageNum >> " + maxPageNum);

                    // Runs in both the empty and the non-empty case, using the maxPageNum just
                    // computed.
                    setButtonEnabled();

                    if (totalCnt > 0) {
                        tv_nodata.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);

                        // Clearing first makes the adapter hold only the current page instead of
                        // accumulating earlier pages.
                        noticeAdapter.clear();
                        noticeAdapter.addAll(resultVo.noticeList);
                        noticeAdapter.notifyDataSetChanged();
                    } else {
                        // With no notices, the list is hidden and the no-data text is shown in its
                        // place.
                        lv.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(NoticeListActivity.this, "" + vo.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void NetResponseFailure(String requestUrl, int responseCode, Header[] headers, Throwable throwable, CommonResVo vo) {
                Toast.makeText(NoticeListActivity.this, "" + vo.msg, Toast.LENGTH_SHORT).show();
            }
        }, "KLSTAPI0016.json", params);
    }

    /**
     * Enables prev and next from currPageNum and maxPageNum. For example, page 3 of 3 disables
     * next and enables prev, page 1 of 1 disables both, and totalCnt 0 disables both whatever the
     * page.
     */
    private void setButtonEnabled() {
        if (totalCnt == 0) {
            btn_prev.setEnabled(false);
            btn_next.setEnabled(false);
        } else {
            if (currPageNum == maxPageNum) {
                btn_next.setEnabled(false);
            } else {
                btn_next.setEnabled(true);
            }

            if (currPageNum == 1) {
                btn_prev.setEnabled(false);
            } else {
                btn_prev.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_back) {
            finish();
        } else if (vId == R.id.btn_prev) {
            // currPageNum is changed before reqList runs, because reqList reads it when building
            // the request parameters.
            if (currPageNum > 0) {
                currPageNum--;
            } else {
                currPageNum = 0;
            }

            reqList();
        } else if (vId == R.id.btn_next) {
            // Next never moves past maxPageNum; on the last page the value stays the same and that
            // page is requested again.
            if (currPageNum < maxPageNum) {
                currPageNum++;
            } else {
                currPageNum = maxPageNum;
            }

            reqList();
        }
    }

    @Override
    public void onClicked(String board_seq) {
        Log.e(TAG, "clicked board_seq > " + board_seq);
        Intent intent = new Intent(NoticeListActivity.this, NoticeDetailActivity.class);
        intent.putExtra("key_board_seq",board_seq);
        startActivityFromRight(intent);
    }
}
