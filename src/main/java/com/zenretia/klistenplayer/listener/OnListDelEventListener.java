/*
 * Declares one delete-click callback that carries a PresetData item.
 */
package com.zenretia.klistenplayer.listener;

import com.zenretia.klistenplayer.vo.PresetData;

public interface OnListDelEventListener {
    public void onDelClicked(PresetData data);
}
