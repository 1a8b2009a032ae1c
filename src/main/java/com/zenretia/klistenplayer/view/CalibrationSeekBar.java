/*
 * A compound view with a label, a value text, a SeekBar and increase and decrease image buttons,
 * used to edit a float between a minimum and a maximum in steps of 1/mDecimal. The float maps to
 * integer progress as (value - min) * mDecimal, so the SeekBar maximum is (max - min) * mDecimal.
 * setValue clamps the value and pushes the progress, while user drags convert the progress back
 * into a value. An internal SeekBar listener refreshes the value text and forwards every callback
 * to the caller's listener. The buttons also report to that listener with fromUser set to true.
 */
package com.zenretia.klistenplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenretia.klistenplayer.R;

public class CalibrationSeekBar extends LinearLayout {

	private String mTitle = "-";
	public String mDimension = "";
	/**
	 * Number of steps per unit; the default of 10 means each progress step and each button press
	 * is 0.1.
	 */
	private float mDecimal = 10;
	
	protected float minimumValue = 0;
	protected float maximumValue = 0;
	/**
	 * Kept within [minimumValue, maximumValue] by setValue; a user drag recomputes it from the
	 * progress.
	 */
	protected float currentValue = 0;
	
	protected SeekBar.OnSeekBarChangeListener listener;

	// ===========================================================
	// Fields
	// ===========================================================

	View inLayout = null;
	TextView mTxtLabel = null;
	TextView mTxtValue = null;

	ImageView mBtnInc = null;
	ImageView mBtnDec = null;
	SeekBar mSeekBar = null;

	public CalibrationSeekBar(Context context) {
		super(context);
		initView();
	}

	public CalibrationSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		getAttrs(attrs);
	}

	public CalibrationSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		initView();
		getAttrs(attrs, defStyle);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	private void initView() {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false and then added explicitly, so this LinearLayout wraps a
		// single child.
		inLayout = inflater.inflate(R.layout.layout_calibration_seekbar, this,
				false);
		addView(inLayout);

		attachUI();
	}

	public void attachUI() {
		
		mTxtLabel = inLayout.findViewById(R.id.txt_label); mTxtLabel.setText("");
		mTxtValue = inLayout.findViewById(R.id.txt_value); mTxtValue.setText("");

		mBtnInc = inLayout.findViewById(R.id.button_increase);
		mBtnDec = inLayout.findViewById(R.id.button_decrease);
		mSeekBar = inLayout.findViewById(R.id.seekbar);

		mSeekBar.incrementProgressBy(1);
		
		// With the defaults, a range of 0 to 1 gives a SeekBar maximum of (1 - 0) * 10 = 10.
		setMIN(0);
		setMAX(1);
		
		setUpInternalListener();
		
		mBtnInc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// One step up, clamped at the maximum. setProgress inside setValue fires the
				// internal listener with fromUser false, so the caller's listener can be called
				// twice per press, first with false and then with true.
				setValue(currentValue + 1.0f/mDecimal);
				
				// The progress is recomputed from the clamped value; for example, value 1.5, min
				// 0.5 and decimal 10 give 15 - 5 = 10.
				if (listener != null) 
					listener.onProgressChanged(mSeekBar, (int) (currentValue* mDecimal - minimumValue * mDecimal), true);
			}
		});
		
		mBtnDec.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setValue(currentValue - 1.0f/mDecimal);
				
				if (listener != null) 
					listener.onProgressChanged(mSeekBar, (int) (currentValue* mDecimal - minimumValue * mDecimal), true);
			}
		});
	}
	
	public SeekBar getSeekBar () {
		return mSeekBar;
	}

	public void setTitle (String title) {
		mTitle = title;
		mTxtLabel.setText (title);
	}
	
	public void setDimension (String dimension) {
		mDimension = dimension;
		updateValue();
	}
	
	public void setMIN (float min) {
		minimumValue = min;
		// setMIN and setMAX read mDecimal when they are called, and setDecimal does not resize the
		// SeekBar, so setDecimal should come first; for example, min 0, max 5 and decimal 10 give
		// a maximum of 50.
		mSeekBar.setMax( (int) (( maximumValue - minimumValue ) * mDecimal));
	}
	
	public void setMAX (float max) {
		maximumValue = max;
		mSeekBar.setMax( (int) ((maximumValue - minimumValue ) * mDecimal));
	}
	
	public void setDecimal (int decimal) {
		mDecimal = decimal * 1.0f;
		updateValue();
	}
	
	/**
	 * Out-of-range input is clamped rather than rejected; for example, 7 with a maximum of 5
	 * becomes 5.
	 */
	public void setValue (float value) {
		if (maximumValue < value) {
			currentValue = maximumValue;
		} else if (minimumValue > value) {
			currentValue = minimumValue;
		} else {
			currentValue = value;
		}
		
		mSeekBar.setProgress((int) (currentValue * mDecimal - minimumValue * mDecimal));
		updateValue();
	}
	
	public void updateValue () {
		// Always shows one decimal place, whatever mDecimal is, and uses the default locale; for
		// example, 1.5 with dimension " s" shows "1.5 s".
		mTxtValue.setText(String.format("%.01f%s", currentValue, mDimension));
	}

	public float getValue () {
		return currentValue;
	}
	
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener){
		this.listener = listener;
	}
	
	private void setUpInternalListener() {
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (listener != null){
					listener.onStopTrackingTouch(seekBar);
				}				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (listener != null){
					listener.onStartTrackingTouch(seekBar);
				}				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				if (fromUser) {
					// Only user drags update the value here, because programmatic setProgress
					// calls come from setValue, which has already set currentValue; for example,
					// progress 13, decimal 10 and min 1 give 2.3.
					currentValue = progress / mDecimal + minimumValue;
				}
				
				updateValue();
				
				if (listener != null){
					listener.onProgressChanged(seekBar, progress, fromUser);
				}
			}
		});	
	}
	
	private void getAttrs(AttributeSet attrs) {
		
	}

	private void getAttrs(AttributeSet attrs, int defStyle) {
		
	}
}
