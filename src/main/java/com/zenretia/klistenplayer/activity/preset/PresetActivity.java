/*
 * Shows a preset screen with four tabs. Three tabs fill cascading device spinners from the server
 * endpoint KLSTAPI0014.json, one depth at a time, and the fourth lists preset files saved on the
 * device. Choosing a spinner entry clears or requests the level below it. A search button first
 * requires a member number and the needed selections, then opens PresetResultListActivity with the
 * device type, the depth, a device sequence and the joined entry names. Tapping a saved preset
 * turns it off if it is the activated one; otherwise it turns it on, after a warning dialog unless
 * one was already acknowledged today.
 */
package com.zenretia.klistenplayer.activity.preset;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.adapter.CommonSpinnerAdapter;
import com.zenretia.klistenplayer.adapter.PresetAdapter;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.listener.OnListDelEventListener;
import com.zenretia.klistenplayer.manager.PlayerManager;
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.network.vo.PresetDepthVo;
import com.zenretia.klistenplayer.util.KPlayerUtil;
import com.zenretia.klistenplayer.view.AlertDialogUtil;
import com.zenretia.klistenplayer.vo.PresetData;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONObject;

public class PresetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnListDelEventListener, ZenretiaNetListener {
	private final String TAG = PresetActivity.class.getName();

	private LinearLayout btn_tab_car, btn_tab_earphone, btn_tab_speaker, btn_tab_my;
	
	/**
	 * Car entries go three levels deep, while earphone and speaker entries go two.
	 */
	private Spinner sp_car_div_01, sp_car_div_02, sp_car_div_03;
	private Spinner sp_ear_div_01, sp_ear_div_02;
	private Spinner sp_spk_div_01, sp_spk_div_02;

	/**
	 * Each list backs the spinner with the same suffix, so a spinner position is used directly as
	 * an index into it. After a response arrives, index 0 holds the placeholder from retDefData.
	 * The network callbacks replace these fields with new lists, so always read the field rather
	 * than keeping a reference to an old list.
	 */
	private ArrayList<PresetDepthVo> arr_car_div_01, arr_car_div_02, arr_car_div_03;
	private ArrayList<PresetDepthVo> arr_ear_div_01, arr_ear_div_02;
	private ArrayList<PresetDepthVo> arr_spk_div_01, arr_spk_div_02;
	/**
	 * Each adapter is built over the initial empty list and later receives each replacement list
	 * through setList.
	 */
	private CommonSpinnerAdapter adt_car_div_01 = null, adt_car_div_02 = null, adt_car_div_03 = null;
	private CommonSpinnerAdapter adt_spk_div_01 = null, adt_spk_div_02 = null;
	private CommonSpinnerAdapter adt_ear_div_01 = null, adt_ear_div_02 = null;

	private PresetAdapter presetAdapter;

	//탭서랍, 리스트 ON/OFF
	private LinearLayout ll_car, ll_earphone, ll_speaker, ll_my;
	private ListView lv_my;

	private LinearLayout btn_car_srh, btn_ear_srh, btn_spk_srh;
	/**
	 * Filled by loadFileList in the same order as presetAdapter, so a position in the ListView
	 * also indexes this list in clearSelected and adapterOnOff.
	 */
	private ArrayList<PresetData> presetList;

	/**
	 * When true, back navigation simply finishes this activity instead of using the default back
	 * handling.
	 */
	private boolean isShowDspMenu = false; //designated from DSP Menu  or Main Menu

	private final String KEY_DEPTH_1 = "1";
	private final String KEY_DEPTH_2 = "2";
	private final String KEY_DEPTH_3 = "3";
	/**
	 * These values must match the literals "1", "3" and "4" that the response callbacks compare
	 * against deviceNo.
	 */
	private final String KEY_TYPE_CAR = "1";
	private final String KEY_TYPE_SPK = "3";
	private final String KEY_TYPE_EAR = "4";

	/**
	 * Holds the view id of the tab currently shown, and stays 0 until setListVisible first runs;
	 * onClick uses it to ignore taps on the tab that is already open.
	 */
	private int selectedTabId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preset);

		// Only the presence of the extra is checked; its value is ignored.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("KEY_IS_SHOW_DSPMENU")) {
			isShowDspMenu = true;
		}
		// initViews must run first, because it creates the lists and adapters that the response
		// callback writes into. The car depth-1 list is requested up front even though the My tab
		// is the one shown first.
		initViews();
		reqDefaultData(KEY_TYPE_CAR);
	}

	private void initViews() {
		presetAdapter = new PresetAdapter(this, this);

		((TextView)findViewById(R.id.tv_popup_title)).setText(R.string.str_title_preset_s);
		findViewById(R.id.ll_btn_popup_close).setOnClickListener(this);

		btn_tab_car = findViewById(R.id.btn_tab_car);
		btn_tab_earphone = findViewById(R.id.btn_tab_earphone);
		btn_tab_speaker = findViewById(R.id.btn_tab_speaker);
		btn_tab_my = findViewById(R.id.btn_tab_my);
		btn_tab_car.setOnClickListener(this);
		btn_tab_earphone.setOnClickListener(this);
		btn_tab_speaker.setOnClickListener(this);
		btn_tab_my.setOnClickListener(this);

		ll_car = findViewById(R.id.ll_car);
		ll_earphone = findViewById(R.id.ll_earphone);
		ll_speaker = findViewById(R.id.ll_speaker);
		ll_my = findViewById(R.id.ll_my);

		initCarViews();
		initEarViews();
		initSpeakerViews();

		lv_my = findViewById(R.id.lv_my);
		lv_my.setOnItemClickListener(this);

		// Opens the My tab, which sends no request; the device tabs load lazily when they are
		// first opened.
		setListVisible(R.id.btn_tab_my);
	}

	private void initCarViews() {
		sp_car_div_01 = findViewById(R.id.sp_car_div_01);
		sp_car_div_02 = findViewById(R.id.sp_car_div_02);
		sp_car_div_03 = findViewById(R.id.sp_car_div_03);

		// The lists start empty, with no placeholder, and setListVisible treats size 0 as "not
		// loaded yet".
		arr_car_div_01 = new ArrayList<>();
		arr_car_div_02 = new ArrayList<>();
		arr_car_div_03 = new ArrayList<>();

		adt_car_div_01 = new CommonSpinnerAdapter(this, arr_car_div_01);
		adt_car_div_02 = new CommonSpinnerAdapter(this, arr_car_div_02);
		adt_car_div_03 = new CommonSpinnerAdapter(this, arr_car_div_03);

		sp_car_div_01.setAdapter(adt_car_div_01);
		sp_car_div_02.setAdapter(adt_car_div_02);
		sp_car_div_03.setAdapter(adt_car_div_03);

		btn_car_srh = findViewById(R.id.btn_car_srh);
		btn_car_srh.setOnClickListener(this);

		sp_car_div_01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Position 0 is the placeholder. Choosing it resets both lower levels to just a
				// placeholder, so no stale child choice from a previous parent can be searched.
				if (i == 0) {
					arr_car_div_02.clear();
					arr_car_div_02.add(retDefData());
					adt_car_div_02.notifyDataSetChanged();

					arr_car_div_03.clear();
					arr_car_div_03.add(retDefData());
					adt_car_div_03.notifyDataSetChanged();
				} else {
					// Any real entry asks the server for its children, using its device_seq as the
					// parent. The depth-2 list is refilled when the response arrives.
					PresetDepthVo vo = adt_car_div_01.getItem(i);
					reqUnderDepthData(KEY_DEPTH_2, KEY_TYPE_CAR, vo.device_seq);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		sp_car_div_02.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

				// Going back to the depth-2 placeholder clears depth 3 down to its placeholder
				// alone. checkSearchCondition then treats depth 2 as the deepest choice.
				if (i == 0) {
					arr_car_div_03.clear();
					arr_car_div_03.add(retDefData());
					adt_car_div_03.notifyDataSetChanged();
				} else {
					PresetDepthVo vo = adt_car_div_02.getItem(i);
					reqUnderDepthData(KEY_DEPTH_3, KEY_TYPE_CAR, vo.device_seq);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

	}

	private void initSpeakerViews() {
		sp_spk_div_01 = findViewById(R.id.sp_spk_div_01);
		sp_spk_div_02 = findViewById(R.id.sp_spk_div_02);

		arr_spk_div_01 = new ArrayList<>();
		arr_spk_div_02 = new ArrayList<>();

		adt_spk_div_01 = new CommonSpinnerAdapter(this, arr_spk_div_01);
		adt_spk_div_02 = new CommonSpinnerAdapter(this, arr_spk_div_02);

		sp_spk_div_01.setAdapter(adt_spk_div_01);
		sp_spk_div_02.setAdapter(adt_spk_div_02);

		btn_spk_srh = findViewById(R.id.btn_spk_srh);
		btn_spk_srh.setOnClickListener(this);

		sp_spk_div_01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// The speaker cascade has only two levels, so the placeholder resets just the
				// second list.
				if (i == 0) {
					arr_spk_div_02.clear();
					arr_spk_div_02.add(retDefData());
					adt_spk_div_02.notifyDataSetChanged();

				} else {
					PresetDepthVo vo = adt_spk_div_01.getItem(i);
					reqUnderDepthData(KEY_DEPTH_2, KEY_TYPE_SPK, vo.device_seq);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	private void initEarViews() {
		sp_ear_div_01 = findViewById(R.id.sp_ear_div_01);
		sp_ear_div_02 = findViewById(R.id.sp_ear_div_02);

		arr_ear_div_01 = new ArrayList<>();
		arr_ear_div_02 = new ArrayList<>();

		adt_ear_div_01 = new CommonSpinnerAdapter(this, arr_ear_div_01);
		adt_ear_div_02 = new CommonSpinnerAdapter(this, arr_ear_div_02);

		sp_ear_div_01.setAdapter(adt_ear_div_01);
		sp_ear_div_02.setAdapter(adt_ear_div_02);

		btn_ear_srh = findViewById(R.id.btn_ear_srh);
		btn_ear_srh.setOnClickListener(this);

		sp_ear_div_01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Same two-level handling as the speaker cascade, using the earphone type key.
				if (i == 0) {
					arr_ear_div_02.clear();
					arr_ear_div_02.add(retDefData());
					adt_ear_div_02.notifyDataSetChanged();

				} else {
					PresetDepthVo vo = adt_ear_div_01.getItem(i);
					reqUnderDepthData(KEY_DEPTH_2, KEY_TYPE_EAR, vo.device_seq);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}



	/**
	 * Rebuilds the My tab from storage each time it is called. It is called from onResume and
	 * after a successful delete, and it replaces presetList with the freshly read list.
	 */
	private void loadFileList() {
		presetAdapter.clear();

		lv_my.setAdapter(presetAdapter);

		presetList = KPlayerUtil.getSavedAllPresetList();

		presetAdapter.addAll(presetList);
		presetAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onResume() {
		// Reloading here picks up preset files that were added or removed while another screen was
		// in front.
		super.onResume();
		loadFileList();
	}

	/**
	 * Builds the "please select" entry that sits at index 0 of every spinner list. Its device_seq
	 * is never set, which is safe because every listener and search path skips position 0.
	 */
	private PresetDepthVo retDefData() {
		PresetDepthVo vo = new PresetDepthVo();
		vo.device_inf = KPlayerApplication.getInstance().getString(R.string.str_preset_spinner_sel);
		vo.device_parent_seq = "";
		vo.device_dv_c = "";
		return vo;
	}

	/**
	 * Requests the depth-1 device list for one category by sending an empty parent to the shared
	 * endpoint. The type string chooses which spinner receives the result.
	 */
	private void reqDefaultData(String type) {
		RequestParams params = new RequestParams();
		params.put("deviceDepth", "1");
		params.put("deviceNo", type);
		params.put("deviceParent", "");

		ZenretiaNetListener callback = new ZenretiaNetListener() {
			@Override
			public void NetResponseSuccess(String response, int statusCode, Header[] headers, CommonResVo vo, JSONObject json) {
				// Only msgCd "0000" counts as success; any other code shows the server message as
				// a toast.
				if (vo != null && "0000".equals(vo.msgCd)) {
					try {
						String resJson = "";

						if ("1".equals(type)) {
							resJson = json.getJSONArray("deviceList").toString();
							// Gson parses the deviceList array into a new list, and the
							// placeholder is then put in front. So for a server list of 5 entries
							// the spinner shows 6, and position 3 maps to server entry 2.
							arr_car_div_01 = new Gson().fromJson(resJson, new TypeToken<ArrayList<PresetDepthVo>>(){}.getType());
							Log.e(TAG, "car size > " + arr_car_div_01.size());
							arr_car_div_01.add(0, retDefData());

							// The adapter must get the new list here; otherwise it would keep
							// showing the old list that the field no longer references.
							adt_car_div_01.setList(arr_car_div_01);
							adt_car_div_01.notifyDataSetChanged();
						} else if ("3".equals(type)) {
							resJson = json.getJSONArray("deviceList").toString();
							arr_spk_div_01 = new Gson().fromJson(resJson, new TypeToken<ArrayList<PresetDepthVo>>(){}.getType());
							Log.e(TAG, "spk size > " + arr_spk_div_01.size());
							arr_spk_div_01.add(0, retDefData());

							adt_spk_div_01.setList(arr_spk_div_01);
							adt_spk_div_01.notifyDataSetChanged();
						} else if ("4".equals(type)) {
							resJson = json.getJSONArray("deviceList").toString();
							arr_ear_div_01 = new Gson().fromJson(resJson, new TypeToken<ArrayList<PresetDepthVo>>(){}.getType());
							Log.e(TAG, "ear size > " + arr_ear_div_01.size());
							arr_ear_div_01.add(0, retDefData());

							adt_ear_div_01.setList(arr_ear_div_01);
							adt_ear_div_01.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(PresetActivity.this, "" + (vo != null ? vo.msg : ""), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void NetResponseFailure(String response, int statusCode, Header[] headers, Throwable throwable, CommonResVo vo) {
				Toast.makeText(PresetActivity.this, "" + vo.msg, Toast.LENGTH_SHORT).show();
			}
		};

		ZenretiaNet.getInstance().post(this, callback,
				"KLSTAPI0014.json", params);
	}

	/**
	 * Requests the children of one selected entry. deviceNo picks the category; for the car
	 * category only, deviceDepth then picks between the second and third spinner.
	 */
	private void reqUnderDepthData(String deviceDepth, String deviceNo, String deviceParent) {
		RequestParams params = new RequestParams();
		params.put("deviceDepth", deviceDepth);
		params.put("deviceNo", deviceNo);
		params.put("deviceParent", deviceParent);

		ZenretiaNetListener callback = new ZenretiaNetListener() {
			@Override
			public void NetResponseSuccess(String response, int statusCode, Header[] headers, CommonResVo vo, JSONObject json) {
				if (vo != null && "0000".equals(vo.msgCd)) {
					try {
						String resJson = "";
						if ("1".equals(deviceNo)) {
							if ("2".equals(deviceDepth)) {
								resJson = json.getJSONArray("deviceList").toString();
								arr_car_div_02 = new Gson().fromJson(resJson, new TypeToken<ArrayList<PresetDepthVo>>(){}.getType());
								Log.e(TAG, "car 2depth size > " + arr_car_div_02.size());
								arr_car_div_02.add(0, retDefData());

								adt_car_div_02.setList(arr_car_div_02);
								adt_car_div_02.notifyDataSetChanged();
								// Resetting to the placeholder drops the earlier child choice.
								// Without it, an old position could index into the new list.
								sp_car_div_02.setSelection(0);
							} else if ("3".equals(deviceDepth)) {
								resJson = json.getJSONArray("deviceList").toString();
								arr_car_div_03 = new Gson().fromJson(resJson, new TypeToken<ArrayList<PresetDepthVo>>(){}.getType());
								Log.e(TAG, "car 3depth size > " + arr_car_div_03.size());
								arr_car_div_03.add(0, retDefData());

								adt_car_div_03.setList(arr_car_div_03);
								adt_car_div_03.notifyDataSetChanged();
								sp_car_div_03.setSelection(0);
							}
						} else if ("3".equals(deviceNo)) {
							resJson = json.getJSONArray("deviceList").toString();
							arr_spk_div_02 = new Gson().fromJson(resJson, new TypeToken<ArrayList<PresetDepthVo>>(){}.getType());
							Log.e(TAG, "spk 2depth size > " + arr_spk_div_02.size());
							arr_spk_div_02.add(0, retDefData());

							adt_spk_div_02.setList(arr_spk_div_02);
							adt_spk_div_02.notifyDataSetChanged();
							sp_spk_div_02.setSelection(0);
						} else if ("4".equals(deviceNo)) {
							resJson = json.getJSONArray("deviceList").toString();
							arr_ear_div_02 = new Gson().fromJson(resJson, new TypeToken<ArrayList<PresetDepthVo>>(){}.getType());
							Log.e(TAG, "ear 2depth size > " + arr_ear_div_02.size());
							arr_ear_div_02.add(0, retDefData());

							adt_ear_div_02.setList(arr_ear_div_02);
							adt_ear_div_02.notifyDataSetChanged();
							sp_ear_div_02.setSelection(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(PresetActivity.this, "" + (vo != null ? vo.msg : ""), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void NetResponseFailure(String response, int statusCode, Header[] headers, Throwable throwable, CommonResVo vo) {
				Toast.makeText(PresetActivity.this, "" + vo.msg, Toast.LENGTH_SHORT).show();
			}
		};

		ZenretiaNet.getInstance().post(this, callback,
				"KLSTAPI0014.json", params);
	}

	/**
	 * Shows exactly one tab panel and marks its button as selected, after first clearing all four.
	 * For the device tabs it requests the depth-1 list only while that list is still empty, so
	 * returning to a loaded tab keeps the user's selections.
	 */
	private void setListVisible(int id) {
		selectedTabId = id;
		btn_tab_car.setSelected(false);
		btn_tab_earphone.setSelected(false);
		btn_tab_speaker.setSelected(false);
		btn_tab_my.setSelected(false);

		ll_car.setVisibility(View.GONE);
		ll_earphone.setVisibility(View.GONE);
		ll_speaker.setVisibility(View.GONE);
		ll_my.setVisibility(View.GONE);

		if (id == R.id.btn_tab_car) {
			btn_tab_car.setSelected(true);
			ll_car.setVisibility(View.VISIBLE);

			if (arr_car_div_01.size() == 0) {
				reqDefaultData(KEY_TYPE_CAR);
			}
		} else if (id == R.id.btn_tab_earphone) {
			btn_tab_earphone.setSelected(true);
			ll_earphone.setVisibility(View.VISIBLE);

			if (arr_ear_div_01.size() == 0) {
				reqDefaultData(KEY_TYPE_EAR);
			}
		} else if (id == R.id.btn_tab_speaker) {
			btn_tab_speaker.setSelected(true);
			ll_speaker.setVisibility(View.VISIBLE);

			if (arr_spk_div_01.size() == 0) {
				reqDefaultData(KEY_TYPE_SPK);
			}
		} else if (id == R.id.btn_tab_my) {
			btn_tab_my.setSelected(true);
			ll_my.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The close button also calls this method, so it behaves like the system back action.
	 */
	@Override
	public void onBackPressed() {
		if (isShowDspMenu) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_tab_car:
			case R.id.btn_tab_earphone:
			case R.id.btn_tab_speaker:
			case R.id.btn_tab_my:
				// Tapping the open tab again does nothing, so its panel is not rebuilt and its
				// loaded list is not checked again.
				if (selectedTabId == view.getId())
					return;
				setListVisible(view.getId());
				break;

			case R.id.btn_car_srh:
			case R.id.btn_ear_srh:
			case R.id.btn_spk_srh:
				// An empty member number means no login, so the search is blocked and the login
				// prompt is shown instead.
				if ("".equals(KPlayerPreferences.getMemNo(this))) {
					showNeedLoginAlert();
					return;
				}
				if (checkValidation(view.getId())) {
					checkSearchCondition(view.getId());
				}
				break;

			case R.id.ll_btn_popup_close:
				onBackPressed();
				break;

			default:
				break;
		}
	}

	/**
	 * Turns the current spinner state into the extras for the result screen. searchColum carries
	 * the depth, searchWord the device_seq of the deepest chosen entry, and searchAppendWord the
	 * chosen names joined with commas. For earphone and speaker the depth stays "2".
	 */
	private void checkSearchCondition(int id) {
		String device_dv_c = "";
		String deviceSeq = "";
		String depth = KEY_DEPTH_2;
		StringBuilder appendName = new StringBuilder("");

		try {
			if (id == R.id.btn_car_srh) {
				device_dv_c = KPlayerConst.DVCTYPE.DVC_CAR;

				try {
					// Depth 3 wins when a real depth-3 entry is chosen. Depth 2 is used only when
					// a depth-2 entry is chosen and the depth-3 list holds no real entry (at most
					// its placeholder). Every other case falls back to depth 1.
					if (sp_car_div_03.getSelectedItemPosition() > 0) { // 3depth가 있는경우 + 3depth 사용자선택
						depth = KEY_DEPTH_3;
					} else if (sp_car_div_02.getSelectedItemPosition() > 0 && arr_car_div_03.size() <= 1) { // 2depth는 사용자 선택, 3depth 없는경우
						depth = KEY_DEPTH_2;
					} else { // 1depth만 선택
						depth = KEY_DEPTH_1;
					}
				} catch (Exception e) {
					// Marks the depth as unknown before rethrowing. The outer catch then sends
					// depth "" with deviceSeq "0".
					depth = "";
					throw e;
				}

				// Trace: the depth-3 list is [placeholder, X, Y] with Y selected, so deviceSeq is
				// Y's seq. If the depth-3 list is only [placeholder] and depth-2 position 2 is
				// chosen, it is that depth-2 entry's seq. If depth 3 has real entries but none is
				// chosen, deviceSeq stays "" while depth becomes "1".
				if (arr_car_div_03.size() > 0 && sp_car_div_03.getSelectedItemPosition() > 0) {
					deviceSeq = arr_car_div_03.get(sp_car_div_03.getSelectedItemPosition()).device_seq;
				} else if (arr_car_div_03.size() == 1 && sp_car_div_02.getSelectedItemPosition() > 0) {
					deviceSeq = arr_car_div_02.get(sp_car_div_02.getSelectedItemPosition()).device_seq;
				}

				// Only real selections are appended, so choosing "Brand" then "Model" gives
				// "Brand,Model". Placeholders never reach the name.
				if (sp_car_div_01.getSelectedItemPosition() > 0) {
					appendName.append(arr_car_div_01.get(sp_car_div_01.getSelectedItemPosition()).device_inf);
				}

				if (sp_car_div_02.getSelectedItemPosition() > 0) {
					appendName.append(",");
					appendName.append(arr_car_div_02.get(sp_car_div_02.getSelectedItemPosition()).device_inf);
				}

				if (sp_car_div_03.getSelectedItemPosition() > 0) {
					appendName.append(",");
					appendName.append(arr_car_div_03.get(sp_car_div_03.getSelectedItemPosition()).device_inf);
				}

			} else if (id == R.id.btn_ear_srh) {
				device_dv_c = KPlayerConst.DVCTYPE.DVC_EARPHONE;
				// checkValidation has already required a depth-2 position above 0, so this index
				// is a real entry.
				deviceSeq = arr_ear_div_02.get(sp_ear_div_02.getSelectedItemPosition()).device_seq;
				if (sp_ear_div_01.getSelectedItemPosition() > 0) {
					appendName.append(arr_ear_div_01.get(sp_ear_div_01.getSelectedItemPosition()).device_inf);
				}

				if (sp_ear_div_02.getSelectedItemPosition() > 0) {
					appendName.append(",");
					appendName.append(arr_ear_div_02.get(sp_ear_div_02.getSelectedItemPosition()).device_inf);
				}

			} else if (id == R.id.btn_spk_srh) {
				device_dv_c = KPlayerConst.DVCTYPE.DVC_SPEAKER;
				deviceSeq = arr_spk_div_02.get(sp_spk_div_02.getSelectedItemPosition()).device_seq;
				if (sp_spk_div_01.getSelectedItemPosition() > 0) {
					appendName.append(arr_spk_div_01.get(sp_spk_div_01.getSelectedItemPosition()).device_inf);
				}

				if (sp_spk_div_02.getSelectedItemPosition() > 0) {
					appendName.append(",");
					appendName.append(arr_spk_div_02.get(sp_spk_div_02.getSelectedItemPosition()).device_inf);
				}
			} else {
				// An id that matches no search button sends an empty depth and empty device
				// fields.
				depth = "";
			}
		} catch (Exception e) {
			// The result screen is still opened on failure, with searchWord "0" and whatever the
			// other values held when the exception was thrown.
			deviceSeq = "0";
			e.printStackTrace();
		}

		// startActivityFromRight is not defined in this class.
		Intent resListIntent = new Intent(this, PresetResultListActivity.class);
		resListIntent.putExtra("device_dv_c", device_dv_c);
		resListIntent.putExtra("searchColum", depth);
		resListIntent.putExtra("searchWord", deviceSeq);
		resListIntent.putExtra("searchAppendWord",appendName.toString());

		startActivityFromRight(resListIntent);
	}

	/**
	 * Requires real choices at both depth 1 and depth 2 for car, and only at depth 2 for earphone
	 * and speaker. Depth 3 is always optional.
	 */
	private boolean checkValidation(int id) {
		if (id == R.id.btn_car_srh) {
			if (sp_car_div_01.getSelectedItemPosition() <= 0) {
				Toast.makeText(this, getString(R.string.str_check_option), Toast.LENGTH_SHORT).show();
				return false;
			}

			if (sp_car_div_02.getSelectedItemPosition() <= 0) {
				Toast.makeText(this, getString(R.string.str_check_option), Toast.LENGTH_SHORT).show();
				return false;
			}
		} else if (id == R.id.btn_ear_srh) {
			if (sp_ear_div_02.getSelectedItemPosition() <= 0) {
				Toast.makeText(this, getString(R.string.str_check_option), Toast.LENGTH_SHORT).show();
				return false;
			}
		} else if (id == R.id.btn_spk_srh) {
			if (sp_spk_div_02.getSelectedItemPosition() <= 0) {
				Toast.makeText(this, getString(R.string.str_check_option), Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		return true;
	}

	/**
	 * Empty: each request in this class builds its own anonymous ZenretiaNetListener and passes
	 * that one to post.
	 */
	@Override
	public void NetResponseSuccess(String response, int statusCode, Header[] headers, CommonResVo vo, JSONObject json) {

	}

	@Override
	public void NetResponseFailure(String response, int statusCode, Header[] headers, Throwable throwable, CommonResVo vo) {

	}

	/**
	 * 사용자 프리셋 선택
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
		// Clears every selected flag first. The tapped file is then compared with the file name
		// stored as activated, to decide between switching it off and switching it on.
		Log.e(TAG, "pos > " + position);
		Log.e(TAG, "filename > " + presetAdapter.getItem(position).fileName);
		clearSelected();

		final String clickedFileName = presetAdapter.getItem(position).fileName;
		final String filePath = KPlayerApplication.getInstance().getDefaultFolderPath() + "/Preset/" + presetAdapter.getItem(position).fileName;
		// The stored name is the one written by presetOnAction, or "" after presetOffAction.
		String activatedFileNm = KPlayerPreferences.getActivatedPresetFileNm(this);

		Log.e(TAG, "activatedFileNm " + activatedFileNm);
		Log.e(TAG, "clickedFileName " + clickedFileName);

		// off
		if (activatedFileNm.equals(clickedFileName)) {
			setPresetOff(position);
		} else {
			// When a notice was already acknowledged today, the preset is applied without a
			// dialog. Otherwise saveNoticedToday runs only after the user confirms, and cancelling
			// applies nothing.
			if (checkNoticedToday())
				setPresetOn(position, filePath, clickedFileName);
			else {
				showDangerAlert(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						setPresetOn(position, filePath, clickedFileName);
						saveNoticedToday();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});

			}
		}
	}

	/**
	 * Resets the flag on every loaded preset, so at most the one set later by adapterOnOff ends up
	 * marked. It does not refresh the adapter by itself.
	 */
	private void clearSelected() {
		for (int i =0; i< presetList.size(); i++) {
			presetList.get(i).isSelected = false;
		}
	}

	/**
	 * Asks for confirmation before deleting a preset file. A successful delete reloads the list,
	 * while a failed one only shows a retry message.
	 */
	@Override
	public void onDelClicked(final PresetData data) {
		Log.e(TAG, "data > " + data.toString());
		AlertDialogUtil.sAlert(PresetActivity.this, "", getString(R.string.str_preset_del_alert), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if (KPlayerUtil.deleteFile(KPlayerApplication.getInstance().getAllPresetFolderPath() + data.fileName)) {
					Toast.makeText(PresetActivity.this, getString(R.string.str_deleted), Toast.LENGTH_SHORT).show();
					loadFileList();
				} else {
					Toast.makeText(PresetActivity.this, getString(R.string.str_retry), Toast.LENGTH_SHORT).show();
				}

			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}


	/**
	 * The parameter is unused. It returns "" because an RxJava map function must produce a
	 * non-null value.
	 */
	private String presetOffAction(String mStr) {
		KPlayerPreferences.setActivatedPresetFileNm(this, "");
		PlayerManager.getInstance().activatePreset(this, false);
		return "";
	}

	/**
	 * Saves the name first and then loads the file into the player. The name is kept even if
	 * loading fails, since no result is checked.
	 */
	private String presetOnAction(String filePath, String fileName) {
		KPlayerPreferences.setActivatedPresetFileNm(this, fileName);
		PlayerManager.getInstance().loadWiseAudioFromFile(filePath, KPlayerConst.WATYPE.DEFAULT);
		return "";
	}

	/**
	 * The position comes from the ListView and is applied to presetList, which stays valid only
	 * while both keep the same order.
	 */
	private void adapterOnOff(int position, boolean isSelected) {
		presetList.get(position).isSelected = isSelected;
		presetAdapter.notifyDataSetChanged();
	}

	/**
	 * Both the clearing and the deactivation run on the main thread, and the row is then drawn
	 * unselected. The subscription goes into disposable, which is not defined in this class.
	 */
	private void setPresetOff(final int position) {
		disposable.add(Observable.just("")
				.map(value -> {
					return presetOffAction(value);
				})
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(value -> {
					adapterOnOff(position, false);
				})
		);
	}

	/**
	 * Loading the preset file runs on an io thread. The row is marked selected on the main thread
	 * only after that work finishes.
	 */
	private void setPresetOn(final int position, final String filePath, final String fileName) {
		disposable.add(Observable.just("")
				.map(value -> {
					return presetOnAction(filePath, fileName);
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(value -> {
					adapterOnOff(position, true);
				})
		);
	}
}
