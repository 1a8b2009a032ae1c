/*
 * Carries a msgCd and msg pair as public strings; toString quotes both, printing unset ones as
 * 'null'.
 */
package com.zenretia.klistenplayer.network.vo;

public class CommonResVo {
    public String msgCd;
    public String msg;

    @Override
    public String toString() {
        return "CommonResVo{" +
                "msgCd='" + msgCd + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
