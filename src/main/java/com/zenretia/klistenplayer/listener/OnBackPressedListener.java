/*
 * Declares one no-argument callback for a back press.
 */
package com.zenretia.klistenplayer.listener;

public interface OnBackPressedListener {
    public void onBackPressed();
}
