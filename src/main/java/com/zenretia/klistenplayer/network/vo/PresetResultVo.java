package com.zenretia.klistenplayer.network.vo;

import java.util.ArrayList;

public class PresetResultVo {

    public String totalCnt;
    public String msgCd;
    public ArrayList<PresetVo> myPresetList;

    /**
     * myPresetList has no initializer; an unset list prints as null.
     */
    @Override
    public String toString() {
        return "PresetResultVo{" +
                "totalCnt='" + totalCnt + '\'' +
                ", msgCd='" + msgCd + '\'' +
                ", myPresetList=" + myPresetList +
                '}';
    }
}
