/*
 * Declares one click callback that carries a single division string.
 */
package com.zenretia.klistenplayer.listener;

public interface OnBoardListEventListener {
    public void onClicked(String aDivision);
}
