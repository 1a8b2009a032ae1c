/*
 * A compound view with a label, a value text, a SeekBar and increase and decrease buttons, used to
 * edit a float between a minimum and a maximum in steps of 1/mDecimal. The value maps to integer
 * progress as (value - min) * mDecimal. setValue clamps the value and moves the SeekBar, and user
 * drags convert the progress back into a value. SeekBar callbacks and button presses are forwarded
 * to the caller's listener. Once setEnableClick is called, tapping the value text opens an
 * InputDialog prefilled with the current value. Typed values outside [min, max] are ignored rather
 * than clamped, and valid ones go through setValue.
 */
package com.zenretia.klistenplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.R;

public class CommonSeekBar extends LinearLayout {

    private String mTitle = "-";
    public String mDimension = "";
    /**
     * Steps per unit; the default of 10 gives 0.1 per progress step and per button press.
     */
    private float mDecimal = 10;

    protected float minimumValue = 0;
    protected float maximumValue = 0;
    protected float currentValue = 0;

    protected SeekBar.OnSeekBarChangeListener listener;

    // ===========================================================
    // Fields
    // ===========================================================

    View inLayout = null;
    TextView mTxtLabel = null;
    TextView mTxtValue = null;

    LinearLayout mBtnInc = null;
    LinearLayout mBtnDec = null;
    SeekBar mSeekBar = null;

    /**
     * Set to true only by setEnableClick and read only there.
     */
    private boolean enableClick = false;

    private final String TAG = CommonSeekBar.class.getName();
    /**
     * Kept so that setTextColor can resolve color resources and showInputDialog can build its
     * dialog.
     */
    private Context context;

    public CommonSeekBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommonSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        getAttrs(attrs);
    }

    public CommonSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
        getAttrs(attrs, defStyle);
    }

    // ===========================================================
    // Methods
    // ===========================================================
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and then added explicitly, so this LinearLayout holds the
        // inflated layout as its single child.
        inLayout = inflater.inflate(R.layout.layout_common_seekbar, this,
                false);
        addView(inLayout);

        attachUI();
    }

    public void attachUI() {

        mTxtLabel = inLayout.findViewById(R.id.txt_label);
        mTxtLabel.setText("");
        mTxtValue = inLayout.findViewById(R.id.txt_value);
        mTxtValue.setText("");

        mBtnInc = inLayout.findViewById(R.id.button_increase);
        mBtnDec = inLayout.findViewById(R.id.button_decrease);
        mSeekBar = inLayout.findViewById(R.id.seekbar);

        mSeekBar.incrementProgressBy(1);

        // Sets the initial range to 0 to 1, which with mDecimal 10 gives a SeekBar maximum of 10.
        setMIN(0);
        setMAX(1);

        setUpInternalListener();

        mBtnInc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves up one step, clamped at the maximum. setProgress inside setValue already
                // notifies the caller's listener with fromUser false, and this block notifies it
                // again with true.
                setValue(currentValue + 1.0f / mDecimal);
                if (listener != null)
                    listener.onProgressChanged(mSeekBar,
                            (int) (currentValue * mDecimal - minimumValue
                                    * mDecimal), true);
            }
        });

        mBtnDec.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setValue(currentValue - 1.0f / mDecimal);
                if (listener != null)
                    listener.onProgressChanged(mSeekBar,
                            (int) (currentValue * mDecimal - minimumValue
                                    * mDecimal), true);
            }
        });
    }

    /**
     * The flag is set just before it is tested, so each call attaches the click handler and
     * replaces any earlier one.
     */
    public void setEnableClick() {
        enableClick = true;
        if (enableClick) {
            mTxtValue.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    showInputDialog();
                }
            });

        }

    }

    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    public void setTitle(String title) {
        mTitle = title;
        mTxtLabel.setText(title);
    }

    public void setTextColor(int color) {
        // color is a color resource id, resolved through the stored context, not an ARGB value.
        mTxtLabel.setTextColor(context.getResources().getColor(color));
        mTxtValue.setTextColor(context.getResources().getColor(color));
    }

    public void setDimension(String dimension) {
        mDimension = dimension;
        updateValue();
    }

    public void setMIN(float min) {
        minimumValue = min;
        // setMIN and setMAX use the current mDecimal, and setDecimal does not resize the SeekBar,
        // so setDecimal should be called before them; for example, min -2, max 3 and decimal 10
        // give a maximum of 50.
        mSeekBar.setMax((int) ((maximumValue - minimumValue) * mDecimal));
    }

    public void setMAX(float max) {
        maximumValue = max;
        mSeekBar.setMax((int) ((maximumValue - minimumValue) * mDecimal));
    }

    public void setDecimal(int decimal) {
        mDecimal = decimal * 1.0f;
        updateValue();
    }

    /**
     * Clamps instead of rejecting; for example, -5 with a minimum of -2 stores -2.
     */
    public void setValue(float value) {
        if (maximumValue < value) {
            currentValue = maximumValue;
        } else if (minimumValue > value) {
            currentValue = minimumValue;
        } else {
            currentValue = value;
        }

        // For example, value 1.0, min -2 and decimal 10 give progress 10 + 20 = 30.
        mSeekBar.setProgress((int) (currentValue * mDecimal - minimumValue
                * mDecimal));
        updateValue();
    }

    public void printValue() {
        // Logs at error level so the value stays visible under typical log filters.
        Log.e(TAG, "currentValue > " + currentValue);
    }

    public void updateValue() {
        // Always one decimal place and default-locale formatting, independent of mDecimal.
        mTxtValue.setText(String.format("%.01f%s", currentValue, mDimension));
    }

    public float getValue() {
        return currentValue;
    }

    public void setOnSeekBarChangeListener(
            SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private void setUpInternalListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                if (fromUser) {
                    // Programmatic changes already set currentValue, so only drags convert back;
                    // for example, progress 30, decimal 10 and min -2 give 1.0.
                    currentValue = progress / mDecimal + minimumValue;
                }

                updateValue();

                if (listener != null) {
                    listener.onProgressChanged(seekBar, progress, fromUser);
                }
            }
        });
    }

    private void getAttrs(AttributeSet attrs) {

    }

    private void getAttrs(AttributeSet attrs, int defStyle) {

    }

    /**
     * Builds a new dialog on each tap. The local listener shadows the field of the same name, so
     * the caller's SeekBar listener is not replaced here.
     */
    private void showInputDialog() {
        InputDialog dialog = new InputDialog(context);
        InputListener listener = new InputListener() {

            @Override
            public void InputSuccess(float input) {
                KPLog.e(TAG, "InputSuccess > " + input);
                // Values below min or above max are dropped without feedback, while values exactly
                // at a bound are accepted.
                if (input < minimumValue) {
                    return;
                }
                if (input > maximumValue) {
                    return;
                }
                // setValue moves the SeekBar, which fires the internal listener with fromUser
                // false, so the caller's listener learns of typed values through that path.
                setValue(input);
            }

            @Override
            public void InputCancel() {
                KPLog.e(TAG, "InputCancel");

            }
        };

        // The current value and the listener are set before show, so the dialog opens prefilled
        // and can report its result.
        dialog.setValue(currentValue);
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * Callbacks that InputDialog receives through setListener: InputSuccess carries the entered
     * float, and InputCancel reports that the dialog was dismissed without a value.
     */
    public interface InputListener {
        public void InputSuccess(float input);

        public void InputCancel();
    }
}
