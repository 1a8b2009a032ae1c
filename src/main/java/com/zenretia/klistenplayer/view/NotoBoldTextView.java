/*
 * Draws its text in the bold custom font, loaded through FontCache by asset file name in every
 * constructor.
 */
package com.zenretia.klistenplayer.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenretia.klistenplayer.util.FontCache;

public class NotoBoldTextView extends AppCompatTextView {

    public NotoBoldTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public NotoBoldTextView(Context context, AttributeSet attrs ) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public NotoBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }
    /**
     * Runs after super, so this typeface replaces any typeface that the XML attributes set.
     */
    private void applyCustomFont(Context context){
        Typeface customFont = FontCache.getTypeface("NotoSansKR-Bold-Hestia.otf", context);
        setTypeface(customFont);
    }
}
