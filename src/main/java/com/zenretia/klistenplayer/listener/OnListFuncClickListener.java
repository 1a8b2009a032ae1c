/*
 * Declares two callbacks: one reports a clicked position, the other an aUnique string with a
 * position.
 */
package com.zenretia.klistenplayer.listener;

public interface OnListFuncClickListener {
    public void onItemClicked(int aPosition);
    public void onAddClicked(String aUnique, int aPos);
}
