/*
 * Shows a dialog whose text field is prefilled from a float. Pressing OK hides the soft keyboard,
 * parses the text, reports either InputSuccess with the number or InputCancel to the listener, and
 * dismisses the dialog.
 */
package com.zenretia.klistenplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenretia.klistenplayer.R;

public class InputDialog extends Dialog implements  View.OnClickListener {

    private Context ctxt;
    private EditText et_value;
    private float curVal = 0.0f;
    private LinearLayout ll_ok;
    private CommonSeekBar.InputListener listener;

    public InputDialog(Context context) {
        super(context, R.style.AppTheme_InputDialog);
        this.ctxt = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_input_dialog);
        initViews();
    }

    /**
     * The field is filled only in onCreate, which runs on the first show, so call this before
     * showing; later calls leave the text as it is.
     */
    public void setValue(float value) {
        this.curVal = value;
    }

    private void initViews() {
        et_value = findViewById(R.id.et_value);
        ll_ok = findViewById(R.id.ll_ok);
        ll_ok.setOnClickListener(this);

        // String.valueOf gives the plain float form, e.g. "0.0" for the default.
        et_value.setText(String.valueOf(curVal));
    }

    public void setListener(CommonSeekBar.InputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ok: {
                InputMethodManager imm = (InputMethodManager) ctxt.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_value.getWindowToken(), 0);
                // With no listener set, OK only hides the keyboard and the dialog stays open.
                if (listener!=null) {
                    // An empty field, or one that is not a number (e.g. only "-" or "."), counts as
                    // cancel rather than as a value.
                    if (et_value.getText() == null || et_value.getText().toString().length() == 0) {
                        listener.InputCancel();
                        dismiss();
                    } else {
                        try {
                            // parseFloat trims surrounding whitespace and accepts exponent forms,
                            // so " 1e3" becomes 1000.0.
                            float value = Float.parseFloat(et_value.getText().toString());
                            listener.InputSuccess(value);
                        } catch (NumberFormatException e) {
                            listener.InputCancel();
                        }
                        dismiss();
                    }
                }
                break;
            }
        }
    }
}
