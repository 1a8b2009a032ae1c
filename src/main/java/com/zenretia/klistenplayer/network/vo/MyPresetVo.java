package com.zenretia.klistenplayer.network.vo;

import java.util.ArrayList;

public class MyPresetVo {

    public String totalCnt;
    public String msgCd;
    public ArrayList<PresetVo> myList;

    /**
     * myList has no initializer; an unset list prints as null.
     */
    @Override
    public String toString() {
        return "MyPresetVo{" +
                "totalCnt='" + totalCnt + '\'' +
                ", msgCd='" + msgCd + '\'' +
                ", myList=" + myList +
                '}';
    }
}
