/*
 * Shows the stored left and right results in one of two graph views at a time and then leads on to
 * listening. step selects the view: 0 shows graphView1 through setPoints, 1 shows graphView2
 * through setEQ, and 2 opens WiseAudioTestPlayActivity. The tab buttons and the next button only
 * set step and call setNextStep; both graphs read the arrays that WiseAudioTestActivity stored in
 * KPlayerApplication. Back or close asks for confirmation before returning to WiseAudioActivity.
 */
package com.zenretia.klistenplayer.activity.wiseaudio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.view.graph.WiseResultEqualizerView;
import com.zenretia.klistenplayer.view.graph.WiseResultGraphView;

public class WiseAudioTestResultActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = WiseAudioTestResultActivity.class.getName();
	/**
	 * Index 0 is the info text for the first graph and index 1 for the second.
	 */
	private int info_str[] = {R.string.str_wiseaudio_test_result_info1, R.string.str_wiseaudio_test_result_info2};
	private WiseResultGraphView graphView1;
	private WiseResultEqualizerView graphView2;
	private LinearLayout btn_next;
	private LinearLayout btn_graph_1, btn_graph_2;
	private HorizontalScrollView hsv_graph_1, hsv_graph_2;
	private TextView tv_info;
	
	/**
	 * Ranges from 0 to 2; any other value makes setNextStep do nothing.
	 */
	private int step = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wiseaudio_test_result);
		initViews();
		// Runs once with step 0, so the first graph is shown on entry.
		setNextStep();
	}
	
	private void initViews() {
		((TextView) findViewById(R.id.tv_popup_title)).setText(R.string.str_title_wiseaudio_test);
		findViewById(R.id.ll_btn_popup_close).setOnClickListener(this);
		
		tv_info = findViewById(R.id.tv_info);
		tv_info.setText(info_str[0]);
		
		btn_next = findViewById(R.id.ll_next);
		btn_next.setOnClickListener(this);
		
		btn_graph_1 = findViewById(R.id.btn_graph_1);
		btn_graph_2 = findViewById(R.id.btn_graph_2);
		// Matches the initial step 0 so the first tab appears selected.
		btn_graph_1.setSelected(true);
		btn_graph_1.setOnClickListener(this);
		btn_graph_2.setOnClickListener(this);
		
		hsv_graph_1 = findViewById(R.id.hsv_graph_1);
		hsv_graph_2 = findViewById(R.id.hsv_graph_2);
		
		graphView1 = findViewById(R.id.graphView1);
		graphView2 = findViewById(R.id.graphView2);
	}
	
	private void setNextStep() {
		if (step==0) {
			hsv_graph_1.setVisibility(View.VISIBLE);
			hsv_graph_2.setVisibility(View.GONE);
			btn_graph_1.setSelected(true);
			btn_graph_2.setSelected(false);
			tv_info.setText(info_str[0]);
			
			// Resets the hidden graph's scroll, so it starts at the left edge the next time it is
			// shown.
			runOnUiThread(new Runnable() {
							  @Override
							  public void run() {
								  hsv_graph_2.scrollTo(0, 0);
							  }
						  });
			// Reads the per-ear arrays that WiseAudioTestActivity stored before opening this
			// screen.
			graphView1.setPoints(KPlayerApplication.getInstance().getLeftWiseTestEQs(), KPlayerApplication.getInstance().getRightWiseTestEQs());
		} else if (step == 1) { 
			hsv_graph_1.setVisibility(View.GONE);
			hsv_graph_2.setVisibility(View.VISIBLE);
			btn_graph_1.setSelected(false);
			btn_graph_2.setSelected(true);
			tv_info.setText(info_str[1]);
			
			runOnUiThread(new Runnable() {
							  @Override
							  public void run() {
								  hsv_graph_1.scrollTo(0, 0);
							  }
						  });
			// Reloaded on every switch to this tab, so the view always reflects the stored arrays.
			graphView2.setEQ(KPlayerApplication.getInstance().getLeftWiseTestEQs(), KPlayerApplication.getInstance().getRightWiseTestEQs());
		} else if (step == 2) {
			startCustomActivity(new Intent(this, WiseAudioTestPlayActivity.class));
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
            case R.id.ll_btn_popup_close :
                onBackPressed();
                break;

            case R.id.ll_next:
	            // Next always jumps straight to step 2, whichever tab is showing.
	            step = 2;
	            setNextStep();
	            break;

            case R.id.btn_graph_1:
	            step = 0;
	            setNextStep();
	            break;
            case R.id.btn_graph_2:
	            step = 1;
	            setNextStep();
	            break;
		}
	}

    @Override
    public void onBackPressed() {
        // The first listener confirms and leaves for WiseAudioActivity; the second only dismisses
        // and stays here.
        showCloseAlertWithoutSave(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                startCustomActivity(new Intent(WiseAudioTestResultActivity.this, WiseAudioActivity.class));
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }
}
