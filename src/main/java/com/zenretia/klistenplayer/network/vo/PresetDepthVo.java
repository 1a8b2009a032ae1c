/*
 * Holds device_ fields and the shared rg_ and ch_ strings as public fields with no accessors, so
 * callers read and write them directly.
 */
package com.zenretia.klistenplayer.network.vo;

public class PresetDepthVo {

    public String device_seq;
    public String device_dv_c;
    public String device_inf;
    public String device_parent_seq;
    public String device_used_yn;
    public String rg_ts;
    public String rg_usid;
    public String ch_ts;
    public String ch_usid;

    /**
     * Explicit no-argument constructor that leaves every field null.
     */
    public PresetDepthVo() {

    }

    @Override
    public String toString() {
        // Quotes each value, so an unset field prints as device_seq='null'.
        return "PresetDepthVo{" +
                "device_seq='" + device_seq + '\'' +
                ", device_dv_c='" + device_dv_c + '\'' +
                ", device_inf='" + device_inf + '\'' +
                ", device_parent_seq='" + device_parent_seq + '\'' +
                ", device_used_yn='" + device_used_yn + '\'' +
                ", rg_ts='" + rg_ts + '\'' +
                ", rg_usid='" + rg_usid + '\'' +
                ", ch_ts='" + ch_ts + '\'' +
                ", ch_usid='" + ch_usid + '\'' +
                '}';
    }
}
