/*
 * Holds one reply record as public strings and implements Android's Parcelable so it can travel in
 * a Parcel, for example inside an Intent or Bundle. writeToParcel writes all thirteen fields in a
 * fixed order through the getters, and the private Parcel constructor, reached through CREATOR,
 * reads them back in that same order through the setters. Because Parcel strings carry no field
 * names, the two lists must stay in step: adding, removing or reordering a field on one side only
 * shifts every later value into the wrong field.
 */
package com.zenretia.klistenplayer.network.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class PresetReplyVo implements Parcelable {

    public String reply_seq;
    public String preset_seq;
    public String reply_dv_c;
    public String reply_tit;
    public String reply_content;
    public String reply_score;
    public String reply_used_yn;
    public String reply_parent_seq;
    public String reply_inx_no;
    public String rg_ts;
    public String rg_usid;
    public String ch_ts;
    public String ch_usid;

    /**
     * Public no-argument constructor for ordinary construction; unlike the Parcel constructor it
     * leaves every field null.
     */
    public PresetReplyVo() {

    }

    //--------------------------------  Parcelable
    private PresetReplyVo(Parcel in) {
        // Read order must match the write order in writeToParcel exactly; if reply_tit were read
        // before reply_dv_c here but written after it there, each would receive the other's value.
        setReply_seq(in.readString());
        setPreset_seq(in.readString());
        setReply_dv_c(in.readString());
        setReply_tit(in.readString());
        setReply_content(in.readString());
        setReply_score(in.readString());
        setReply_used_yn(in.readString());
        setReply_parent_seq(in.readString());
        setReply_inx_no(in.readString());
        setRg_ts(in.readString());
        setRg_usid(in.readString());
        setCh_ts(in.readString());
        setCh_usid(in.readString());
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeString accepts null and readString returns it as null, so unset fields survive the
        // round trip as null.
        dest.writeString(getReply_seq());
        dest.writeString(getPreset_seq());
        dest.writeString(getReply_dv_c());
        dest.writeString(getReply_tit());
        dest.writeString(getReply_content());
        dest.writeString(getReply_score());
        dest.writeString(getReply_used_yn());
        dest.writeString(getReply_parent_seq());
        dest.writeString(getReply_inx_no());
        dest.writeString(getRg_ts());
        dest.writeString(getRg_usid());
        dest.writeString(getCh_ts());
        dest.writeString(getCh_usid());

    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances, so it must
     * keep that name and stay public static final.
     */
    public static final Parcelable.Creator<PresetReplyVo> CREATOR = new Parcelable.Creator<PresetReplyVo>(){

        @Override
        public PresetReplyVo createFromParcel(Parcel in) {
            return new PresetReplyVo(in);
        }

        @Override
        public PresetReplyVo[] newArray(int size) {
            // Only allocates; every slot is null until the caller fills it.
            return new PresetReplyVo[size];
        }
    };

    //get,set

    public String getReply_seq() {
        return reply_seq;
    }

    public void setReply_seq(String reply_seq) {
        this.reply_seq = reply_seq;
    }

    public String getPreset_seq() {
        return preset_seq;
    }

    public void setPreset_seq(String preset_seq) {
        this.preset_seq = preset_seq;
    }

    public String getReply_dv_c() {
        return reply_dv_c;
    }

    public void setReply_dv_c(String reply_dv_c) {
        this.reply_dv_c = reply_dv_c;
    }

    public String getReply_tit() {
        return reply_tit;
    }

    public void setReply_tit(String reply_tit) {
        this.reply_tit = reply_tit;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getReply_score() {
        return reply_score;
    }

    public void setReply_score(String reply_score) {
        this.reply_score = reply_score;
    }

    public String getReply_used_yn() {
        return reply_used_yn;
    }

    public void setReply_used_yn(String reply_used_yn) {
        this.reply_used_yn = reply_used_yn;
    }

    public String getReply_parent_seq() {
        return reply_parent_seq;
    }

    public void setReply_parent_seq(String reply_parent_seq) {
        this.reply_parent_seq = reply_parent_seq;
    }

    public String getReply_inx_no() {
        return reply_inx_no;
    }

    public void setReply_inx_no(String reply_inx_no) {
        this.reply_inx_no = reply_inx_no;
    }

    public String getRg_ts() {
        return rg_ts;
    }

    public void setRg_ts(String rg_ts) {
        this.rg_ts = rg_ts;
    }

    public String getRg_usid() {
        return rg_usid;
    }

    public void setRg_usid(String rg_usid) {
        this.rg_usid = rg_usid;
    }

    public String getCh_ts() {
        return ch_ts;
    }

    public void setCh_ts(String ch_ts) {
        this.ch_ts = ch_ts;
    }

    public String getCh_usid() {
        return ch_usid;
    }

    public void setCh_usid(String ch_usid) {
        this.ch_usid = ch_usid;
    }

    @Override
    public String toString() {
        // Quotes all thirteen values in the same order as the parcel layout; unset ones show as
        // 'null'.
        return "PresetReplyVo{" +
                "reply_seq='" + reply_seq + '\'' +
                ", preset_seq='" + preset_seq + '\'' +
                ", reply_dv_c='" + reply_dv_c + '\'' +
                ", reply_tit='" + reply_tit + '\'' +
                ", reply_content='" + reply_content + '\'' +
                ", reply_score='" + reply_score + '\'' +
                ", reply_used_yn='" + reply_used_yn + '\'' +
                ", reply_parent_seq='" + reply_parent_seq + '\'' +
                ", reply_inx_no='" + reply_inx_no + '\'' +
                ", rg_ts='" + rg_ts + '\'' +
                ", rg_usid='" + rg_usid + '\'' +
                ", ch_ts='" + ch_ts + '\'' +
                ", ch_usid='" + ch_usid + '\'' +
                '}';
    }
}
