/*
 * Builds a labelled slider from an inflated layout: a seek bar plus increase and decrease buttons
 * that move a float value between a minimum and a maximum in steps of 1/mDecimal. The float lives
 * in currentValue, while the seek bar holds an integer count of steps above the minimum, so
 * progress = (value - min) * mDecimal. The value text is rebuilt by updateValue after each change,
 * and seek bar and button events are all forwarded to one outer listener. The bar's range is
 * recomputed only in setMIN and setMAX, so setDecimal must come before them for a new step size to
 * take effect.
 */
package com.zenretia.klistenplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenretia.klistenplayer.R;

public class CustomSeekBar extends LinearLayout {

    private   String mTitle            = "-"; //title to display (size, cutoff, etc)
    public    String mDimension        = ""; //phyisical dimension for value to display. Eg, hz, %. cm, dB, etc. used in the formatted value string
    /**
     * Steps per unit: 10 gives a step of 0.1, so with min 0 and max 1 the seek bar runs from 0 to
     * 10.
     */
    private   float  mDecimal          = 10F; //used to calculate decimal point, and also the increment by values

    protected float    minimumValue         = 0f;
    protected float    maximumValue         = 0f;
    protected float    currentValue         = 0f;
    /**
     * Outer listener for forwarded seek bar events and button presses; it may be null.
     */
    protected SeekBar.OnSeekBarChangeListener listener;

    // these are the views:
    View    inLayout   = null;
    TextView mTxtLabel  = null;
    TextView mTxtValue  = null;
    Button  mBtnInc    = null;
    Button  mBtnDec    = null;
    SeekBar mSeekBar   = null;

    public CustomSeekBar(Context context) {
        super(context);
        initView();
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView();
        getAttrs(attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initView();
        getAttrs(attrs, defStyleAttr);
    }

    private void initView() {
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inLayout = inflater.inflate(R.layout.layout_custom_seekbar, this, false);
        addView(inLayout);
        attachUI();
    }

    public void attachUI(){
        mTxtLabel = inLayout.findViewById(R.id.txt_label);
        mTxtLabel.setText("-");

        mTxtValue = inLayout.findViewById(R.id.txt_value);
        mTxtValue.setText("-");

        mBtnInc = inLayout.findViewById(R.id.button_increase);
        mBtnDec = inLayout.findViewById(R.id.button_decrease);

        mSeekBar = inLayout.findViewById(R.id.seekbar);
        mSeekBar.incrementProgressBy(1);

        // MIN is set while the maximum is still 0, so the bar's max is briefly 0; setMAX then
        // widens it to (1 - 0) * 10 = 10 steps.
        setMIN(0f);
        setMAX(1f);

        setUpInternalListener();

        mBtnInc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One press moves one step. setValue's setProgress already notifies the outer
                // listener with fromUser false when progress changes, so the listener is then
                // called a second time, with fromUser true.
                setValue(currentValue + 1f / mDecimal);
                if (listener != null) {
                    // Progress is recomputed from the clamped value, so at the maximum a press
                    // reports the same count again, e.g. 10 with min 0 and max 1.
                    listener.onProgressChanged(mSeekBar, (int) (currentValue * mDecimal - minimumValue * mDecimal), true);
                }
            }
        });

        mBtnDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(currentValue - 1f / mDecimal);
                if (listener != null) {
                    listener.onProgressChanged(mSeekBar, (int) (currentValue * mDecimal - minimumValue * mDecimal), true);
                }
            }
        });
    }

    /**
     * Setting a change listener directly on the returned bar replaces the internal one, and
     * currentValue and the value text then stop following the bar.
     */
    public SeekBar getSeekBar(){
        return mSeekBar;
    }

    public void setTitle(String t) {
        mTitle = t;
        mTxtLabel.setText(t);
    }
    public void setDimension(String dimension){
        this.mDimension = dimension;
        updateValue();
    }
    public void setMIN(float min){
        minimumValue = min;
        // The range is truncated to whole steps: min 0 and max 2.55 with mDecimal 10 give a max
        // progress of 25.
        mSeekBar.setMax((int)((maximumValue-minimumValue)*mDecimal));
    }
    public void setMAX(float max){
        maximumValue = max;
        mSeekBar.setMax((int)((maximumValue-minimumValue)*mDecimal));
    }
    public void setDecimal(int dec){
        mDecimal = dec*1.0f;
        updateValue();
    }
    /**
     * Out-of-range input is clamped rather than rejected: with min 0 and max 1, setValue(1.2)
     * stores 1 and sets progress 10.
     */
    public void setValue(float newVal){
        if (maximumValue<newVal)
            currentValue = maximumValue;
        else if (minimumValue>newVal)
            currentValue = minimumValue;
        else
            currentValue = newVal;
        mSeekBar.setProgress((int)((currentValue*mDecimal) - (minimumValue*mDecimal)));
        updateValue();
    }
    public void updateValue() {
        // Always one decimal place, whatever mDecimal is, formatted in the default locale; 0.3
        // with dimension "dB" shows "0.3dB".
        String text = String.format("%.01f%s", currentValue, mDimension);
        mTxtValue.setText(text);
    }
    public float getValue(){
        return currentValue;
    }

    private void getAttrs(AttributeSet attrs) {

    }

    private void getAttrs(AttributeSet attrs, int defStyle) {

    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }
    /**
     * Sets the internal change listener
     */
    private void setUpInternalListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags rewrite currentValue. Programmatic changes come from setValue,
                // which has already stored the exact float, and deriving it again from the
                // truncated integer progress would lose precision. For example, progress 4 with
                // mDecimal 10 and min 0.5 gives 0.9.
                if (fromUser) {
                    currentValue = (progress/mDecimal)+minimumValue;
                }
                updateValue();
                if (listener != null) {
                    listener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

}
