package com.zenretia.klistenplayer.network.vo;

import java.util.ArrayList;

public class PresetResultVo {

    public String totalCnt;
    public String msgCd;
    public ArrayList<PresetVo> myPresetList;

    /**
     * Requires myPresetList to be non-null. It has no initializer, so an unset list throws
     * NullPointerException here.
     */
    @Override
    public String toString() {
        return "PresetResultVo{" +
                "totalCnt='" + totalCnt + '\'' +
                ", msgCd='" + msgCd + '\'' +
                ", myPresetList=" + myPresetList.toString() +
                '}';
    }
}
