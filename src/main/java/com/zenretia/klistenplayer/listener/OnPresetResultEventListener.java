/*
 * Declares one row-click callback that carries the clicked PresetVo.
 */
package com.zenretia.klistenplayer.listener;

import com.zenretia.klistenplayer.network.vo.PresetVo;

public interface OnPresetResultEventListener {

    public void onRowClicked(PresetVo aData);
}
