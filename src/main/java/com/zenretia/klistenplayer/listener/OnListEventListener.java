/*
 * Declares one function-click callback that carries the chosen SongData.
 */
package com.zenretia.klistenplayer.listener;

import com.zenretia.klistenplayer.vo.SongData;

public interface OnListEventListener {
    public void onFuncClicked(SongData aData);
}
