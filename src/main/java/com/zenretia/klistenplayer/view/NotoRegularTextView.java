/*
 * Draws its text in the regular custom font, loaded through FontCache by asset file name in every
 * constructor.
 */
package com.zenretia.klistenplayer.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenretia.klistenplayer.util.FontCache;

public class NotoRegularTextView extends AppCompatTextView {

    public NotoRegularTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public NotoRegularTextView(Context context, AttributeSet attrs ) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public NotoRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }
    /**
     * Runs after super, so this typeface replaces any typeface that the XML attributes set.
     */
    private void applyCustomFont(Context context){
        Typeface customFont = FontCache.getTypeface("NotoSansKR-Regular-Hestia.otf", context);
        setTypeface(customFont);
    }
}
