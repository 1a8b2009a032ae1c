/*
 * Lets the user save the current DSP settings as a ".wa" preset file and, if they choose, upload
 * it to the server, tagged with a device picked from up to three linked spinners. Choosing a tab
 * (car, speaker, earphone) runs changeTab, which loads the first level over the network. Picking
 * an item loads the next level, and picking an "etc" item shows a text row where the user can ask
 * the server to add a new brand, model or option. Saving goes from checkValidation to
 * showSaveAlert, which writes and reloads the file. It then uploads it directly in test mode, or
 * offers to upload it. The upload answer reaches uploadListener, which finishes the activity.
 */
package com.zenretia.klistenplayer.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.adapter.CommonSpinnerAdapter;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.manager.PlayerManager;
import com.zenretia.klistenplayer.network.ZenretiaNet;
import com.zenretia.klistenplayer.network.ZenretiaNetListener;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.network.vo.PresetDepthVo;
import com.zenretia.klistenplayer.util.KPlayerUtil;
import com.zenretia.klistenplayer.view.AlertDialogUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The screen reports its own clicks, and onClick sends each view id to the matching action.
 */
public class DSPSaveActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_filename, et_keyword1, et_keyword2, et_keyword3, et_comment;
	private EditText et_device_01, et_device_02, et_device_03;
	private LinearLayout ll_device_01, ll_device_02, ll_device_03;
	/**
	 * Confirm buttons beside the free-text rows; each sends the row's text through a confirmation
	 * dialog and then to reqAvailDevice.
	 */
	private LinearLayout btn_check_01, btn_check_02, btn_check_03;

	private LinearLayout ll_car, ll_speaker, ll_earphone;
	private Spinner sp_div_01, sp_div_02, sp_div_03;
	private LinearLayout ll_save;
	private final String TAG = DSPSaveActivity.class.getName();
	/**
	 * Each list holds a placeholder at position 0. After a server load it also holds a trailing
	 * "etc" entry. The load methods replace these references and hand the new list to the adapter
	 * with setList, so field and adapter refer to the same list.
	 */
	private ArrayList<PresetDepthVo> arr_div_01;
	private ArrayList<PresetDepthVo> arr_div_02;
	private ArrayList<PresetDepthVo> arr_div_03;
	private CommonSpinnerAdapter adt_div_01 = null;
	private CommonSpinnerAdapter adt_div_02 = null;
	private CommonSpinnerAdapter adt_div_03 = null;
	/**
	 * Set once in onCreate; it hides the earphone tab, changes the folder the file is saved to and
	 * makes saving upload at once instead of asking.
	 */
	private boolean isDoingTest = false;
	/**
	 * Values sent as deviceDepth. reqUnderDepthData matches its argument against these fields with
	 * ==, so callers pass these fields themselves rather than equal strings.
	 */
	private final String KEY_DEPTH_1 = "1";
	private final String KEY_DEPTH_2 = "2";
	private final String KEY_DEPTH_3 = "3";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dsp_save);
		// Only the presence of the extra is checked; its value is never read.
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().containsKey("KEY_IS_DOING_ACTIVETUNE_TEST")) {
					isDoingTest = true;
				}
			}
		}
		// initViews must run first because changeTab reads the tab views and spinners it assigns;
		// starting on the car tab also sends the first brand request.
		initViews();
		changeTab(ll_car);
	}

	private void initViews() {
		final TextView tv_popup_title = findViewById(R.id.tv_popup_title);
		tv_popup_title.setText(R.string.str_title_save_dsp);
		LinearLayout ll_btn_popup_close = findViewById(R.id.ll_btn_popup_close);
		ll_btn_popup_close.setOnClickListener(this);

		ll_car = findViewById(R.id.ll_car);
		ll_speaker = findViewById(R.id.ll_speaker);
		ll_earphone = findViewById(R.id.ll_earphone);
		ll_car.setOnClickListener(this);
		ll_speaker.setOnClickListener(this);
		ll_earphone.setOnClickListener(this);

		// The earphone tab is hidden during a test, so only car or speaker can be chosen in that
		// mode.
		if (isDoingTest) {
			ll_earphone.setVisibility(View.GONE);
		}

		et_filename = findViewById(R.id.et_filename);
		et_keyword1 = findViewById(R.id.et_keyword1);
		et_keyword2 = findViewById(R.id.et_keyword2);
		et_keyword3 = findViewById(R.id.et_keyword3);
		et_comment = findViewById(R.id.et_comment);

		sp_div_01 = findViewById(R.id.sp_div_01);
		sp_div_02 = findViewById(R.id.sp_div_02);
		sp_div_03 = findViewById(R.id.sp_div_03);

		ll_device_01 = findViewById(R.id.ll_device_01);
		et_device_01 = findViewById(R.id.et_device_01);
		btn_check_01 = findViewById(R.id.btn_check_01);
		btn_check_01.setOnClickListener(this);
		ll_device_02 = findViewById(R.id.ll_device_02);
		et_device_02 = findViewById(R.id.et_device_02);
		btn_check_02 = findViewById(R.id.btn_check_02);
		btn_check_02.setOnClickListener(this);
		ll_device_03 = findViewById(R.id.ll_device_03);
		et_device_03 = findViewById(R.id.et_device_03);
		btn_check_03 = findViewById(R.id.btn_check_03);
		btn_check_03.setOnClickListener(this);

		// The lists start empty, so the spinners show nothing until reqDefaultData or
		// reqUnderDepthData fills them.
		arr_div_01 = new ArrayList<>();
		arr_div_02 = new ArrayList<>();
		arr_div_03 = new ArrayList<>();

		adt_div_01 = new CommonSpinnerAdapter(this, arr_div_01);
		adt_div_02 = new CommonSpinnerAdapter(this, arr_div_02);
		adt_div_03 = new CommonSpinnerAdapter(this, arr_div_03);

		sp_div_01.setAdapter(adt_div_01);
		sp_div_02.setAdapter(adt_div_02);
		sp_div_03.setAdapter(adt_div_03);

		ll_save = findViewById(R.id.ll_save);
		ll_save.setOnClickListener(this);

		sp_div_01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the placeholder: both lower levels are reset to just a placeholder
				// and every custom-name row is hidden.
				if (position == 0) {
					arr_div_02.clear();
					arr_div_02.add(KPlayerUtil.retDefSpinnerData());
					adt_div_02.notifyDataSetChanged();

					arr_div_03.clear();
					arr_div_03.add(KPlayerUtil.retDefSpinnerData());
					adt_div_03.notifyDataSetChanged();

					if (ll_device_01.getVisibility() == View.VISIBLE)
						ll_device_01.setVisibility(View.GONE);
					if (ll_device_02.getVisibility() == View.VISIBLE)
						ll_device_02.setVisibility(View.GONE);
					if (ll_device_03.getVisibility() == View.VISIBLE)
						ll_device_03.setVisibility(View.GONE);
				} else {
					// All custom rows are hidden first so that switching from one brand to another
					// never leaves a lower level's row open.
					ll_device_01.setVisibility(View.GONE);
					ll_device_02.setVisibility(View.GONE);
					ll_device_03.setVisibility(View.GONE);

					PresetDepthVo data = adt_div_01.getItem(position);
					// The custom-brand entry is recognised by device_inf "etc"; it has no server
					// children, so no lower-level request is sent.
					if ("etc".equals(data.device_inf)) {
						ll_device_01.setVisibility(View.VISIBLE);
						et_device_01.setText("");
						// The models of the brand picked before are dropped, as for the placeholder.
						arr_div_02.clear();
						arr_div_02.add(KPlayerUtil.retDefSpinnerData());
						adt_div_02.notifyDataSetChanged();
						arr_div_03.clear();
						arr_div_03.add(KPlayerUtil.retDefSpinnerData());
						adt_div_03.notifyDataSetChanged();
					} else
						reqUnderDepthData(KEY_DEPTH_2, data.device_seq);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		sp_div_02.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Clearing the model resets the option list to its placeholder and hides the
				// custom-model row.
				if (position == 0) {
					arr_div_03.clear();
					arr_div_03.add(KPlayerUtil.retDefSpinnerData());
					adt_div_03.notifyDataSetChanged();

					if (ll_device_02.getVisibility() == View.VISIBLE)
						ll_device_02.setVisibility(View.GONE);
				} else {
					PresetDepthVo data = adt_div_02.getItem(position);
					if ("etc".equals(data.device_inf)) {
						ll_device_02.setVisibility(View.VISIBLE);
						et_device_02.setText("");
					} else {
						// Only the car tab has a third level, so speaker and earphone models never
						// request options.
						if (ll_car.isSelected()) {
							reqUnderDepthData(KEY_DEPTH_3, data.device_seq);
						}
						if (ll_device_02.getVisibility() == View.VISIBLE)
							ll_device_02.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		sp_div_03.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The option level has no children, so it only toggles its own custom-name row.
				if (position == 0) {
					if (ll_device_03.getVisibility() == View.VISIBLE)
						ll_device_03.setVisibility(View.GONE);
				} else {
					PresetDepthVo data = adt_div_03.getItem(position);
					if ("etc".equals(data.device_inf)) {
						ll_device_03.setVisibility(View.VISIBLE);
						et_device_03.setText("");
					} else {
						ll_device_03.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * All three tabs are deselected and the third spinner hidden before one tab is selected again.
	 * Each call therefore also reloads the first level for that device type.
	 */
	private void changeTab(LinearLayout selected) {
		ll_car.setSelected(false);
		ll_speaker.setSelected(false);
		ll_earphone.setSelected(false);
		sp_div_03.setVisibility(View.GONE);

		if (ll_car == selected) {
			ll_car.setSelected(true);
			sp_div_03.setVisibility(View.VISIBLE);
			reqDefaultData(KPlayerConst.DVCTYPE.DVC_CAR);
		} else if (ll_speaker == selected) {
			ll_speaker.setSelected(true);
			sp_div_03.setVisibility(View.GONE);
			reqDefaultData(KPlayerConst.DVCTYPE.DVC_SPEAKER);
		} else if (ll_earphone == selected) {
			ll_earphone.setSelected(true);
			sp_div_03.setVisibility(View.GONE);
			reqDefaultData(KPlayerConst.DVCTYPE.DVC_EARPHONE);
		}
	}

	/**
	 * Checks in this order and shows one toast for the first failure. Checks: a real item at
	 * levels one and two (position ≥ 1), a non-empty title and a non-empty first keyword. Level
	 * three, keywords two and three and the comment are optional. Only positions are compared, so
	 * an "etc" entry passes.
	 */
	private boolean checkValidation() {
		String filename = et_filename.getText().toString().trim();
		String keyword1 = et_keyword1.getText().toString().trim();

		if (sp_div_01.getSelectedItemPosition() < 1 || sp_div_02.getSelectedItemPosition() < 1) {
			Toast.makeText(DSPSaveActivity.this, getString(R.string.str_mypage_dvc_sel_none), Toast.LENGTH_SHORT).show();
			return false;
		}

		// The value was trimmed above, so a title of only spaces counts as empty here.
		if (filename == null || filename.length() == 0) {
			Toast.makeText(DSPSaveActivity.this, getString(R.string.str_wiseaudio_save_empty_title), Toast.LENGTH_SHORT).show();
			return false;
		}

		if (keyword1 == null || keyword1.length() == 0) {
			Toast.makeText(DSPSaveActivity.this, getString(R.string.str_wiseaudio_save_empty_keyword), Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	/**
	 * Requests the first level for a device type from KLSTAPI0014.json, with an empty parent. On
	 * msgCd "0000" it parses "deviceList" into sp_div_01's list and resets the selection to the
	 * placeholder.
	 */
	private void reqDefaultData(final String deviceNo) {
		RequestParams params = new RequestParams();
		params.put("deviceDepth",KEY_DEPTH_1);
		params.put("deviceNo",deviceNo);
		params.put("deviceParent","");
		ZenretiaNetListener listener = new ZenretiaNetListener() {
			@Override
			public void NetResponseSuccess(String response, int statusCode, Header[] headerArray, CommonResVo resVo, JSONObject jsonObject) {
				if (resVo != null && "0000".equals(resVo.msgCd)) {
					try {
						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<PresetDepthVo>>(){}.getType();
						String strDevList = jsonObject.getJSONArray("deviceList").toString();
						arr_div_01 = gson.fromJson(strDevList,type);
						if(arr_div_01 != null) Log.e(TAG,"size > "+arr_div_01.size());
						// Framing the server list: for 3 brands the spinner holds 5 entries;
						// position 0 is the placeholder, 1–3 are brands and 4 is "etc". The
						// position-0 checks in the listeners and in checkValidation rely on this
						// layout.
						arr_div_01.add(0, KPlayerUtil.retDefSpinnerData());
						arr_div_01.add(KPlayerUtil.retEtcSpinnerData());
						adt_div_01.setList(arr_div_01);
						adt_div_01.notifyDataSetChanged();
						sp_div_01.setSelection(0);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Any code other than "0000" shows the server's message and leaves the list
					// unchanged.
					Toast.makeText(DSPSaveActivity.this, resVo.msg + "", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void NetResponseFailure(String response, int statusCode, Header[] headerArray, Throwable error, CommonResVo resVo) {
				Toast.makeText(DSPSaveActivity.this, resVo.msg + "", Toast.LENGTH_SHORT).show();
			}
		};
		ZenretiaNet.getInstance().post(this,listener,"KLSTAPI0014.json",params);
	}

	/**
	 * Loads level two or three from the same endpoint as level one. The device type comes from
	 * whichever tab is selected, and the parent is the device_seq of the item picked one level up.
	 */
	private void reqUnderDepthData(final String deviceDepth, String parent) {
		// Falls back to an empty device type when no tab is selected.
		String DeviceNo = ll_car.isSelected() ? KPlayerConst.DVCTYPE.DVC_CAR : ll_speaker.isSelected() ? KPlayerConst.DVCTYPE.DVC_SPEAKER : ll_earphone.isSelected() ? KPlayerConst.DVCTYPE.DVC_EARPHONE : "";
		RequestParams params = new RequestParams();
		params.put("deviceDepth", deviceDepth);
		params.put("deviceNo", DeviceNo);
		params.put("deviceParent", parent);
		ZenretiaNetListener listener = new ZenretiaNetListener() {
			@Override
			public void NetResponseSuccess(String response, int statusCode, Header[] headerArray, CommonResVo resVo, JSONObject jsonObject) {
				if (resVo != null && "0000".equals(resVo.msgCd)) {
					try {
						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<PresetDepthVo>>(){}.getType();
						String strDevList = jsonObject.getJSONArray("deviceList").toString();
						// The depth decides which list and spinner get the result; a depth
						// matching neither constant is parsed and then dropped.
						if (deviceDepth == KEY_DEPTH_2) {
							arr_div_02 = gson.fromJson(strDevList,type);
							if(arr_div_02 != null) Log.e(TAG,"2depth size > "+arr_div_02.size());
							arr_div_02.add(0, KPlayerUtil.retDefSpinnerData());
							arr_div_02.add(KPlayerUtil.retEtcSpinnerData());
							adt_div_02.setList(arr_div_02);
							adt_div_02.notifyDataSetChanged();
							sp_div_02.setSelection(0);
						} else if (deviceDepth == KEY_DEPTH_3) {
							arr_div_03 = gson.fromJson(strDevList,type);
							if(arr_div_03 != null) Log.e(TAG,"3depth size > "+arr_div_03.size());
							arr_div_03.add(0, KPlayerUtil.retDefSpinnerData());
							arr_div_03.add(KPlayerUtil.retEtcSpinnerData());
							adt_div_03.setList(arr_div_03);
							adt_div_03.notifyDataSetChanged();
							sp_div_03.setSelection(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(DSPSaveActivity.this, resVo.msg + "", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void NetResponseFailure(String response, int statusCode, Header[] headerArray, Throwable error, CommonResVo resVo) {
				Toast.makeText(DSPSaveActivity.this, resVo.msg + "", Toast.LENGTH_SHORT).show();
			}
		};
		ZenretiaNet.getInstance().post(this,listener,"KLSTAPI0014.json",params);
	}

	@Override
	public void onClick(View view) {
		// Fetched on every click, though only the confirm buttons use it to hide the keyboard
		// before checking their field.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		switch (view.getId()) {
			case R.id.ll_btn_popup_close:
				onBackPressed();
				break;
			case R.id.ll_car:
				// Clicking the tab that is already selected does nothing, so the current picks are
				// not reloaded away.
				if (!ll_car.isSelected())
					changeTab(ll_car);
				break;
			case R.id.ll_speaker:
				if (!ll_speaker.isSelected())
					changeTab(ll_speaker);
				break;
			case R.id.ll_earphone:
				if (!ll_earphone.isSelected())
					changeTab(ll_earphone);
				break;
			case R.id.btn_check_01:
				// The keyboard is hidden first so the toast or dialog is not covered. Only the
				// untrimmed length is checked, so text made only of spaces goes on to the dialog.
				imm.hideSoftInputFromWindow(et_device_01.getWindowToken(), 0);
				if (et_device_01.getText().toString() == null || et_device_01.getText().toString().length() == 0) {
					Toast.makeText(this, getString(R.string.str_dsp_save_hint_device01), Toast.LENGTH_SHORT).show();
				} else {
					showAddBrandAlert();
				}
				break;
			case R.id.btn_check_02:
				imm.hideSoftInputFromWindow(et_device_02.getWindowToken(), 0);
				if (et_device_02.getText().toString() == null || et_device_02.getText().toString().length() == 0) {
					Toast.makeText(this, getString(R.string.str_dsp_save_hint_device02), Toast.LENGTH_SHORT).show();
					// Returning here has the same effect as break, since nothing follows the
					// switch.
					return;
				}
				showAddModelAlert();
				break;
			case R.id.btn_check_03:
				imm.hideSoftInputFromWindow(et_device_03.getWindowToken(), 0);
				if (et_device_03.getText().toString() == null || et_device_03.getText().toString().length() == 0) {
					Toast.makeText(this, getString(R.string.str_dsp_save_hint_device03), Toast.LENGTH_SHORT).show();
					return;
				}
				showAddOptionAlert();
				break;
			case R.id.ll_save:
				// The save dialog opens only after every validation rule passes.
				if (checkValidation())
					showSaveAlert();
				break;
			default:
				break;
		}
	}

	/**
	 * Asks KLSTAPI0007.json whether the typed name can be added under the given parent and depth;
	 * the device type is not sent here. It is used only by reqAddDevice, whose parameter order
	 * puts depth before type.
	 */
	private void reqAvailDevice(final String type, final String depth, final String value, final String parent) {
		RequestParams params = new RequestParams();
		params.put("deviceInf", value);
		params.put("deviceDepth", depth);
		params.put("deviceParent", parent);
		ZenretiaNetListener listener = new ZenretiaNetListener() {
			@Override
			public void NetResponseSuccess(String response, int statusCode, Header[] headerArray, CommonResVo resVo, JSONObject jsonObject) {
				try {
					// An "addYn" of "N", in any case, stops with an "already exists" toast chosen
					// by depth; any other value goes on to the add request. A missing "addYn"
					// throws, is printed, and nothing is added.
					if ("N".equalsIgnoreCase(jsonObject.getString("addYn"))) {
						if("1".equals(depth)){
							Toast.makeText(DSPSaveActivity.this, getString(R.string.str_dsp_save_exist_brand), Toast.LENGTH_SHORT).show();
						}else if("2".equals(depth)){
							Toast.makeText(DSPSaveActivity.this, getString(R.string.str_dsp_save_exist_model), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(DSPSaveActivity.this, getString(R.string.str_dsp_save_exist_option), Toast.LENGTH_SHORT).show();
						}
						return;
					}
					reqAddDevice(depth, type, value, parent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void NetResponseFailure(String response, int statusCode, Header[] headerArray, Throwable error, CommonResVo resVo) {
				Toast.makeText(DSPSaveActivity.this, resVo.msg + "", Toast.LENGTH_SHORT).show();
			}
		};
		ZenretiaNet.getInstance().post(this,listener,"KLSTAPI0007.json",params);
	}

	/**
	 * Sends the new name with the member number from preferences to KLSTAPI0018.json. On "0000" it
	 * toasts by depth and switches to the tab matching type.
	 */
	private void reqAddDevice(final String depth, final String type, String devValue, String parent) {
		RequestParams params = new RequestParams();
		params.put("deviceDepth", depth);
		params.put("deviceNo", type);
		params.put("deviceParent", parent);
		params.put("deviceInf", devValue);
		params.put("mb_no", KPlayerPreferences.getMemNo(this));
		ZenretiaNetListener listener = new ZenretiaNetListener() {
			@Override
			public void NetResponseSuccess(String response, int statusCode, Header[] headerArray, CommonResVo resVo, JSONObject jsonObject) {
				if ("0000".equals(resVo.msgCd)) {
					if("1".equals(depth)){
						Toast.makeText(DSPSaveActivity.this, getString(R.string.str_dsp_save_add_success_brand), Toast.LENGTH_SHORT).show();
					}else if("2".equals(depth)){
						Toast.makeText(DSPSaveActivity.this, getString(R.string.str_dsp_save_add_success_model), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(DSPSaveActivity.this, getString(R.string.str_dsp_save_add_success_option), Toast.LENGTH_SHORT).show();
					}
					// changeTab is called even when that tab is already selected. This reloads the
					// brand list and resets the spinner to its placeholder, so the user picks
					// again from the refreshed list.
					if (KPlayerConst.DVCTYPE.DVC_CAR.equals(type)) {
						changeTab(ll_car);
					} else if (KPlayerConst.DVCTYPE.DVC_SPEAKER.equals(type)) {
						changeTab(ll_speaker);
					} else if (KPlayerConst.DVCTYPE.DVC_EARPHONE.equals(type)) {
						changeTab(ll_earphone);
					}
				} else {
					Toast.makeText(DSPSaveActivity.this, "" + resVo.msg, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void NetResponseFailure(String response, int statusCode, Header[] headerArray, Throwable error, CommonResVo resVo) {
				Toast.makeText(DSPSaveActivity.this, resVo.msg + "", Toast.LENGTH_SHORT).show();
			}
		};

		ZenretiaNet.getInstance().post(this,listener,"KLSTAPI0018.json",params);
	}

	private void showAddBrandAlert() {
		AlertDialogUtil.sAlert(this, getString(R.string.str_title_save_dsp), getString(R.string.str_dsp_add_brand_alert), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Any state other than car or speaker selected falls through to earphone.
				String type = ll_car.isSelected() ? KPlayerConst.DVCTYPE.DVC_CAR : ll_speaker.isSelected() ? KPlayerConst.DVCTYPE.DVC_SPEAKER : KPlayerConst.DVCTYPE.DVC_EARPHONE;
				// A brand has no parent item, so the fixed value "1" is sent as its parent.
				reqAvailDevice(type, "1", et_device_01.getText().toString(), "1");
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	private void showAddModelAlert() {
		AlertDialogUtil.sAlert(this, getString(R.string.str_title_save_dsp), getString(R.string.str_dsp_add_model_alert), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String type = ll_car.isSelected() ? KPlayerConst.DVCTYPE.DVC_CAR : ll_speaker.isSelected() ? KPlayerConst.DVCTYPE.DVC_SPEAKER : KPlayerConst.DVCTYPE.DVC_EARPHONE;
				// The parent is the device_seq of whatever item sp_div_01 currently shows.
				reqAvailDevice(type, "2", et_device_02.getText().toString(), adt_div_01.getItem(sp_div_01.getSelectedItemPosition()).device_seq);
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	private void showAddOptionAlert() {
		AlertDialogUtil.sAlert(this, getString(R.string.str_title_save_dsp), getString(R.string.str_dsp_add_option_alert), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String type = ll_car.isSelected() ? KPlayerConst.DVCTYPE.DVC_CAR : ll_speaker.isSelected() ? KPlayerConst.DVCTYPE.DVC_SPEAKER : KPlayerConst.DVCTYPE.DVC_EARPHONE;
				// The option's parent is the device_seq of the model currently shown in sp_div_02.
				reqAvailDevice(type, "3", et_device_03.getText().toString(), adt_div_02.getItem(sp_div_02.getSelectedItemPosition()).device_seq);
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Hides the keyboard, then asks for confirmation. On confirm it writes the current DSP state
	 * to a file and makes that file the active preset. Then it either uploads the file (test mode)
	 * or asks whether to upload.
	 */
	private void showSaveAlert() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
		AlertDialogUtil.sAlert(this, getString(R.string.str_title_save_dsp), getString(R.string.str_dsp_save_alert), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String fullFileName = "";
				final String fileName = et_filename.getText().toString().trim();
				String folderPath = "";
				// In test mode the DSP is stored twice. For title "MyTune" it writes "<all-preset
				// folder>MyTune.wa" here and "<active-tune folder>MyTune.wa" below. The second
				// file is the one uploaded. Folder and name are joined directly, so the folder
				// paths must end with a separator.
				if(isDoingTest){
					folderPath = KPlayerApplication.getInstance().getActiveTuneFolderPath();
					String testFilePath = KPlayerApplication.getInstance().getAllPresetFolderPath() + fileName + ".wa";
					PlayerManager.getInstance().mWADSP.StoreDSPtoFile(testFilePath);
				}else{
					folderPath = KPlayerApplication.getInstance().getAllPresetFolderPath();
				}
				fullFileName = folderPath + fileName + ".wa";
				Log.e(TAG,"saved fullFileName > "+fullFileName);
				PlayerManager.getInstance().printCrossOver();
				// The file must be written before setActivatedPresetFileNm and
				// loadWiseAudioFromFile, because the load reads the preset back from fullFileName.
				PlayerManager.getInstance().mWADSP.StoreDSPtoFile(fullFileName);
				// Only the file name with its extension is stored as the active preset, not the
				// folder.
				KPlayerPreferences.setActivatedPresetFileNm(DSPSaveActivity.this, fileName + ".wa");
				PlayerManager.getInstance().loadWiseAudioFromFile(fullFileName, KPlayerConst.WATYPE.DEFAULT);
				// The saved file now matches the current settings, so the modified flag is
				// cleared.
				if(PlayerManager.getInstance().isModifiedEqValue){
					PlayerManager.getInstance().isModifiedEqValue = false;
				}

				if(isDoingTest) {
					reqTestedSendFile(fullFileName);
				}else{
					showSaveOnlinePopup(fullFileName);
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
	 * The argument is the full file path. The positive button uploads it. The negative button
	 * treats the local save as the result and finishes with RESULT_OK. In that branch the local
	 * fileName shadows the argument and holds the title as typed, for the toast.
	 */
	private void showSaveOnlinePopup(final String fileName) {
		AlertDialogUtil.sAlert(this, getString(R.string.str_title_save_dsp), getString(R.string.str_dsp_save_server_alert), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				reqModifiedSendFile(fileName);
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String fileName = et_filename.getText().toString();
				Toast.makeText(DSPSaveActivity.this, fileName + getString(R.string.str_wa_file_saved), Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Uploads the test file to KLSTAPI0004.json. The device is the level-three item when that
	 * spinner is visible and set. Otherwise it is the level-two item, which checkValidation has
	 * already required to be past the placeholder.
	 */
	private void reqTestedSendFile(String fileFullName){
		File testFile = new File(fileFullName);
		PresetDepthVo data = null;
		if(sp_div_03.getVisibility() == View.VISIBLE && sp_div_03.getSelectedItemPosition() > 0 ){
			data = adt_div_03.getItem(sp_div_03.getSelectedItemPosition());
		}else{
			data = adt_div_02.getItem(sp_div_02.getSelectedItemPosition());
		}
		// Keywords are joined with commas, skipping empty fields. For example "bass", "" and "car"
		// give "bass,car". The emptiness test uses the untrimmed text, so a field of only spaces
		// adds a trailing comma.
		String keyword = et_keyword1.getText().toString().trim();
		if(et_keyword2.getText().toString() != null && et_keyword2.getText().toString().length() > 0 ){
			keyword += ","+et_keyword2.getText().toString().trim();
		}
		if(et_keyword3.getText().toString() != null && et_keyword3.getText().toString().length() > 0 ){
			keyword += ","+et_keyword3.getText().toString().trim();
		}
		String comment = "";
		if(et_comment.getText().toString() != null )
			comment = et_comment.getText().toString();

		RequestParams params = new RequestParams();
		params.put("device_seq",data.device_seq);
		params.put("preset_tit",et_filename.getText().toString().trim());
		params.put("preset_content",comment);
		params.put("preset_keyword",keyword);
		params.put("mb_no",KPlayerPreferences.getMemNo(this));
		// Test uploads always send the DIV_AT type.
		params.put("preset_ty",KPlayerConst.WADIV.DIV_AT);
		params.put("preset_hp_key",KPlayerUtil.getDeviceModel());

		// If the file cannot be opened, the exception is printed and the request is still posted
		// without it.
		try {
			params.put("uploadFile",testFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		ZenretiaNet.getInstance().post(this,uploadListener,"KLSTAPI0004.json",params);
	}

	/**
	 * Uploads the file when the user accepts the online prompt. Unlike the test path, it uses the
	 * title, keywords and comment as typed, without trimming. It stops with a retry toast when
	 * neither level three nor level two holds a real item.
	 */
	private void reqModifiedSendFile(final String fileFullName) {
		File activeFile = new File(fileFullName);
		PresetDepthVo depthData = null;

		if(sp_div_03.getVisibility() == View.VISIBLE && sp_div_03.getSelectedItemPosition() > 0){
			depthData = adt_div_03.getItem(sp_div_03.getSelectedItemPosition());
		}else if(sp_div_02.getSelectedItemPosition() > 0){
			depthData = adt_div_02.getItem(sp_div_02.getSelectedItemPosition());
		}

		if(depthData == null){
			Toast.makeText(DSPSaveActivity.this, getString(R.string.str_dsp_save_retry), Toast.LENGTH_SHORT).show();
			return ;
		}
		String keyword = et_keyword1.getText().toString();
		if(et_keyword2.getText().toString() != null && et_keyword2.getText().toString().length() > 0 ){
			keyword += ","+et_keyword2.getText().toString();
		}
		if(et_keyword3.getText().toString() != null && et_keyword3.getText().toString().length() > 0 ){
			keyword += ","+et_keyword3.getText().toString();
		}
		// Earphone presets are sent as DIV_WA; car and speaker presets as DIV_AT.
		String div = KPlayerConst.WADIV.DIV_AT;
		if(ll_earphone.isSelected()){
			div = KPlayerConst.WADIV.DIV_WA;
		}
		RequestParams params = new RequestParams();
		params.put("device_seq",depthData.device_seq);
		params.put("preset_tit",et_filename.getText().toString());
		params.put("preset_content",et_comment.getText().toString());
		params.put("preset_keyword",keyword);
		params.put("mb_no",KPlayerPreferences.getMemNo(this));
		params.put("preset_ty",div);
		params.put("preset_hp_key",KPlayerUtil.getDeviceModel());
		try {
			params.put("uploadFile",activeFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		ZenretiaNet.getInstance().post(this,uploadListener,"KLSTAPI0004.json",params);
	}

	/**
	 * Answers both uploads: the activity finishes as saved only when the server answers "0000",
	 * else shows the server's message.
	 */
	private final ZenretiaNetListener uploadListener = new ZenretiaNetListener() {
		// The activity finishes as saved only on "0000"; any other code leaves it open with the
		// server's message.
		@Override
		public void NetResponseSuccess(String response, int statusCode, Header[] headerArray, CommonResVo resVo, JSONObject jsonObject) {
			if ("0000".equals(resVo.msgCd)) {
				// The title is read again from the field as typed, so the toast can differ from
				// the saved file name by surrounding spaces.
				String fileName = et_filename.getText().toString();
				Toast.makeText(DSPSaveActivity.this, fileName + getString(R.string.str_wa_file_saved), Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			}else{
				Toast.makeText(DSPSaveActivity.this, "" + resVo.msg, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void NetResponseFailure(String response, int statusCode, Header[] headerArray, Throwable error, CommonResVo resVo) {
			// On a network failure the activity stays open, so the user can confirm the save
			// again.
			Toast.makeText(DSPSaveActivity.this, resVo.msg + "", Toast.LENGTH_SHORT).show();
		}
	};
}
