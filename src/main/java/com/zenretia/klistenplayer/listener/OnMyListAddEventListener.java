/*
 * Declares one item-click callback that carries a list id as a long.
 */
package com.zenretia.klistenplayer.listener;

public interface OnMyListAddEventListener {
    public void onItemClicked(long aListId);
}
