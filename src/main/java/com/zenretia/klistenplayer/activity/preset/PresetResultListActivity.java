/*
 * Lists presets from a server search (KLSTAPI0027.json), ten to a page, with previous and next
 * buttons that request another page. onCreate reads the search extras, builds the views and sends
 * the first request. The response fills the adapter and sets up the paging buttons. When the
 * server reports no results, the device's default presets are listed instead and marked local. Row
 * clicks reported by the adapter through onRowClicked open the detail screen with that local flag.
 */
package com.zenretia.klistenplayer.activity.preset;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.adapter.PresetResultAdapter;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.constant.ConstKey;
import com.zenretia.klistenplayer.listener.OnPresetResultEventListener;
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.network.vo.PresetResultVo;
import com.zenretia.klistenplayer.network.vo.PresetVo;
import com.zenretia.klistenplayer.util.KPlayerUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 프리셋 검색 결과 리스트
 */
public class PresetResultListActivity extends BaseActivity implements View.OnClickListener, OnPresetResultEventListener {

    private final String TAG = PresetResultListActivity.class.getName();
    private LinearLayout btn_back;
    private LinearLayout btn_prev;
    private LinearLayout btn_next;
    private TextView tv_cnt;
    private ListView lv;
    private PresetResultAdapter presetAdapter;
    /**
     * Starts at 0 and becomes 1 only when the intent carries extras.
     */
    private int currPageNum = 0;
    private int totalCnt = 0;
    private int maxPageNum = 0;
    private PresetResultVo resultVo;
    /**
     * Applies to the whole list currently shown and is passed to the detail screen so it opens in
     * local or remote mode.
     */
    private boolean isLocalPreset = false;
    private String device_dv_c, searchColum, searchWord, searchAppendWord;
    private TextView tv_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preset_result_list);
        getValues();
        initViews();
        reqList();
    }

    private void getValues() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            currPageNum = 1; //default
            device_dv_c = getIntent().getExtras().getString("device_dv_c");
            searchColum = getIntent().getExtras().getString("searchColum");
            searchWord = getIntent().getExtras().getString("searchWord");
            searchAppendWord = getIntent().getExtras().getString("searchAppendWord");
            KPLog.e(TAG, "device_dv_c >> " + device_dv_c);
            KPLog.e(TAG, "searchColum >> " + searchColum);
            KPLog.e(TAG, "searchWord >> " + searchWord);
            KPLog.e(TAG, "searchAppendWord >> " + searchAppendWord);
        }
    }

    private void initViews() {
        btn_back = findViewById(R.id.btn_back);
        btn_prev = findViewById(R.id.btn_prev);
        btn_next = findViewById(R.id.btn_next);
        btn_back.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        tv_cnt = findViewById(R.id.tv_cnt);
        lv = findViewById(R.id.lv);
        tv_nodata = findViewById(R.id.tv_nodata);

        presetAdapter = new PresetResultAdapter(this);
        lv.setAdapter(presetAdapter);
    }

    /**
     * Example: with 25 results and 3 pages, page 1 disables prev and page 3 disables next; with 0
     * results both are disabled.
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

    private void reqList() {
        RequestParams params = new RequestParams();

        // Only the page, device code and searchAppendWord (sent as searchDeviceKey) are sent,
        // always sorted by download count.
        params.put("currPageNum", String.valueOf(currPageNum));
        params.put("device_dv_c", device_dv_c);
        params.put("searchSort", ConstKey.PresetSort.BY_DOWNLOAD.getCode());
        params.put("searchDeviceKey", searchAppendWord);
        ZenretiaNet.getInstance().post(PresetResultListActivity.this, new ZenretiaNetListener() {
            @Override
            public void NetResponseSuccess(String apiNm, int statusCode, Header[] headers, CommonResVo commonRes, JSONObject rspObj) {
                if (commonRes != null && "0000".equals(commonRes.msgCd)) {
                    Gson gson = new Gson();
                    resultVo = gson.fromJson(rspObj.toString(), PresetResultVo.class);
                    totalCnt = Integer.parseInt(resultVo.totalCnt);
                    // This is the ceiling of totalCnt / 10: 25 gives 2 + 1 = 3 pages, 20 gives 2,
                    // and 0 gives 0.
                    maxPageNum = totalCnt % 10 > 0 ? (totalCnt / 10) + 1 : (totalCnt / 10);

                    Log.e(TAG, "totalCnt >> " + totalCnt);
                    Log.e(TAG, "maxPageNum >> " + maxPageNum);

                    // The count is shown from the server string; the fallback branch below
                    // replaces it with the local list size.
                    tv_cnt.setText(KPlayerApplication.getInstance().getString(R.string.str_list_cnt, resultVo.totalCnt));

                    setButtonEnabled();

                    if (totalCnt > 0) {
                        isLocalPreset = false;

                        tv_nodata.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);

                        presetAdapter.clear();
                        presetAdapter.addAll(resultVo.myPresetList);
                        presetAdapter.notifyDataSetChanged();
                        // Scrolls back to the top so a newly loaded page starts at its first row.
                        lv.setSelection(0);
                    } else {
                        // No search result: show the default presets stored on the device
                        isLocalPreset = true;

                        // Even with no server results, the no-data text stays hidden and the list
                        // is shown holding the default presets.
                        tv_nodata.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);

                        ArrayList<PresetVo> list = KPlayerUtil.getDKDefaultPresetList();
                        tv_cnt.setText(KPlayerApplication.getInstance().getString(R.string.str_list_cnt, String.valueOf(list.size())));

                        presetAdapter.clear();
                        presetAdapter.addAll(list);

                        lv.setSelection(0);
                    }
                } else {
                    Toast.makeText(PresetResultListActivity.this, "" + commonRes.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void NetResponseFailure(String apiNm, int statusCode, Header[] headers, Throwable error, CommonResVo commonRes) {
                Toast.makeText(PresetResultListActivity.this, "" + commonRes.msg, Toast.LENGTH_SHORT).show();
            }
        }, "KLSTAPI0027.json", params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_prev:
                // Buttons are disabled at the first and last page, so these branches normally step
                // once; the else branches only keep the page within 0 and maxPageNum, and a new
                // request follows either way.
                if (currPageNum > 0) {
                    currPageNum--;
                } else {
                    currPageNum = 0;
                }
                reqList();
                break;

            case R.id.btn_next:
                if (currPageNum < maxPageNum) {
                    currPageNum++;
                } else {
                    currPageNum = maxPageNum;
                }
                reqList();
                break;
        }
    }

    @Override
    public void onRowClicked(PresetVo selectedVo) {
        Log.e(TAG, "data > " + selectedVo.toString());
        Intent intent = new Intent(this, PresetDetailActivity.class);
        intent.putExtra("key_presetdata", selectedVo);
        intent.putExtra("key_is_local_preset", isLocalPreset);
        startActivityFromRight(intent);
    }
}
