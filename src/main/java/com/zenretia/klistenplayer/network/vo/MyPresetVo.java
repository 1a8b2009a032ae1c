package com.zenretia.klistenplayer.network.vo;

import java.util.ArrayList;

public class MyPresetVo {

    public String totalCnt;
    public String msgCd;
    public ArrayList<PresetVo> myList;

    /**
     * Requires myList to be non-null. It has no initializer, so an unset list throws
     * NullPointerException here.
     */
    @Override
    public String toString() {
        return "MyPresetVo{" +
                "totalCnt='" + totalCnt + '\'' +
                ", msgCd='" + msgCd + '\'' +
                ", myList=" + myList.toString() +
                '}';
    }
}
