package com.zenretia.klistenplayer.util;

import android.content.Context;
import android.graphics.Typeface;

import com.zenretia.klistenplayer.KPLog;

import java.util.HashMap;

/**
 * Loads the bundled fonts (assets/fonts/NAME) once and keeps them, so that each Noto*TextView
 * does not read its font file again. A font that can't be loaded gives null: the view keeps the
 * default typeface.
 */
public class FontCache {

    private static final String TAG = FontCache.class.getSimpleName();

    private static final HashMap<String, Typeface> fontCache = new HashMap<>();

    public static synchronized Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = fontCache.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            } catch (Exception e) {
                KPLog.e(TAG, "font " + fontName + " not loaded: " + e);
                return null;
            }
            fontCache.put(fontName, typeface);
        }
        return typeface;
    }
}
