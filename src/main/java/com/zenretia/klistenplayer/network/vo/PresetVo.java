/*
 * Holds one preset record as 32 String values plus a list of PresetReplyVo replies, each reachable
 * both as a public field and through a getter and setter pair. writeToParcel flattens every value
 * into a Parcel and CREATOR reads them back in the same fixed order, so those two must always
 * change together. compareTo orders records by title with untitled ones first, and toString prints
 * every value as text. No method checks, converts or defaults any value; the object simply carries
 * what it is given.
 */
package com.zenretia.klistenplayer.network.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * compareTo looks only at preset_tit, and equals is not overridden. Two different presets with the
 * same title therefore compare as 0 while staying unequal, and a TreeSet or TreeMap built on this
 * order keeps only one of them.
 */
public class PresetVo implements Parcelable,Comparable<PresetVo>{

    /**
     * Every value is kept as raw text exactly as set. Scores, sizes and seq values are never
     * parsed here, so reading them as numbers is up to the caller. The caller must also handle
     * null, since no constructor or setter supplies a default.
     */
    public String file_path;
    public String preset_used_yn;
    public String lev3;
    public String lev1;
    public String lev2;
    public String device_nm;
    public String lev2_seq;
    public String preset_dv_c;
    public String lev1_seq;
    public String device_lev;
    public String ch_usid;
    public String device_key;
    public String device_seq;
    public String preset_score;
    public String preset_file_seq;
    public String file_nm;
    public String file_original_nm;
    public String file_size;
    public String preset_content;
    public String device_seq_key;
    public String preset_seq;
    public String preset_tit;
    public String rg_usid;
    public String ch_ts;
    public String reg_mb_no;
    public String preset_keyword;
    public String lev3_seq;
    public String rg_ts;
    public String preset_ty;
    public String preset_hp_key;
    public String preset_down_score;
    public String preset_reply_score;

    /**
     * Starts null. Nothing in this class creates the list; the parcel carries it as it is.
     */
    public ArrayList<PresetReplyVo> presetReplyList;

    public String getFile_path() {
        return file_path;
    }

    /**
     * The fields are public, so a direct write and a setter call reach the same storage, and the
     * setters add no checks of their own.
     */
    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getPreset_used_yn() {
        return preset_used_yn;
    }

    public void setPreset_used_yn(String preset_used_yn) {
        this.preset_used_yn = preset_used_yn;
    }

    public String getLev3() {
        return lev3;
    }

    public void setLev3(String lev3) {
        this.lev3 = lev3;
    }

    public String getLev1() {
        return lev1;
    }

    public void setLev1(String lev1) {
        this.lev1 = lev1;
    }

    public String getLev2() {
        return lev2;
    }

    public void setLev2(String lev2) {
        this.lev2 = lev2;
    }

    public String getDevice_nm() {
        return device_nm;
    }

    public void setDevice_nm(String device_nm) {
        this.device_nm = device_nm;
    }

    public String getLev2_seq() {
        return lev2_seq;
    }

    public void setLev2_seq(String lev2_seq) {
        this.lev2_seq = lev2_seq;
    }

    public String getPreset_dv_c() {
        return preset_dv_c;
    }

    public void setPreset_dv_c(String preset_dv_c) {
        this.preset_dv_c = preset_dv_c;
    }

    public String getLev1_seq() {
        return lev1_seq;
    }

    public void setLev1_seq(String lev1_seq) {
        this.lev1_seq = lev1_seq;
    }

    public String getDevice_lev() {
        return device_lev;
    }

    public void setDevice_lev(String device_lev) {
        this.device_lev = device_lev;
    }

    public String getCh_usid() {
        return ch_usid;
    }

    public void setCh_usid(String ch_usid) {
        this.ch_usid = ch_usid;
    }

    public String getDevice_key() {
        return device_key;
    }

    public void setDevice_key(String device_key) {
        this.device_key = device_key;
    }

    public String getDevice_seq() {
        return device_seq;
    }

    public void setDevice_seq(String device_seq) {
        this.device_seq = device_seq;
    }

    public String getPreset_score() {
        return preset_score;
    }

    public void setPreset_score(String preset_score) {
        this.preset_score = preset_score;
    }

    public String getPreset_file_seq() {
        return preset_file_seq;
    }

    public void setPreset_file_seq(String preset_file_seq) {
        this.preset_file_seq = preset_file_seq;
    }

    public String getFile_nm() {
        return file_nm;
    }

    public void setFile_nm(String file_nm) {
        this.file_nm = file_nm;
    }

    public String getFile_original_nm() {
        return file_original_nm;
    }

    public void setFile_original_nm(String file_original_nm) {
        this.file_original_nm = file_original_nm;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getPreset_content() {
        return preset_content;
    }

    public void setPreset_content(String preset_content) {
        this.preset_content = preset_content;
    }

    public String getDevice_seq_key() {
        return device_seq_key;
    }

    public void setDevice_seq_key(String device_seq_key) {
        this.device_seq_key = device_seq_key;
    }

    public String getPreset_seq() {
        return preset_seq;
    }

    public void setPreset_seq(String preset_seq) {
        this.preset_seq = preset_seq;
    }

    public String getPreset_tit() {
        return preset_tit;
    }

    public void setPreset_tit(String preset_tit) {
        this.preset_tit = preset_tit;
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

    public String getReg_mb_no() {
        return reg_mb_no;
    }

    public void setReg_mb_no(String reg_mb_no) {
        this.reg_mb_no = reg_mb_no;
    }

    public String getPreset_keyword() {
        return preset_keyword;
    }

    public void setPreset_keyword(String preset_keyword) {
        this.preset_keyword = preset_keyword;
    }

    public String getLev3_seq() {
        return lev3_seq;
    }

    public void setLev3_seq(String lev3_seq) {
        this.lev3_seq = lev3_seq;
    }

    public String getRg_ts() {
        return rg_ts;
    }

    public void setRg_ts(String rg_ts) {
        this.rg_ts = rg_ts;
    }

    public String getPreset_ty() {
        return preset_ty;
    }

    public void setPreset_ty(String preset_ty) {
        this.preset_ty = preset_ty;
    }

    public String getPreset_hp_key() {
        return preset_hp_key;
    }

    public void setPreset_hp_key(String preset_hp_key) {
        this.preset_hp_key = preset_hp_key;
    }

    public String getPreset_down_score() {
        return preset_down_score;
    }

    public void setPreset_down_score(String preset_down_score) {
        this.preset_down_score = preset_down_score;
    }

    public String getPreset_reply_score() {
        return preset_reply_score;
    }

    public void setPreset_reply_score(String preset_reply_score) {
        this.preset_reply_score = preset_reply_score;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing replies through it changes
     * this preset. It is null until a list is set or read from a parcel.
     */
    public ArrayList<PresetReplyVo> getPresetReplyList() {
        return presetReplyList;
    }

    /**
     * Keeps the caller's list by reference, null included. Later changes the caller makes to that
     * list show up here and in the next writeToParcel.
     */
    public void setPresetReplyList(ArrayList<PresetReplyVo> presetReplyVos) {
        this.presetReplyList = presetReplyVos;
    }

    @Override
    public int describeContents() {
        // 0 tells Android the flattened form holds no special objects such as file descriptors.
        // Only strings and the typed reply list are written.
        return 0;
    }

    /**
     * Writes the 32 String fields in declaration order, then the reply list. createFromParcel
     * reads them back by position, so any field added, removed or reordered here needs the same
     * change there. Otherwise every later value lands in the wrong field. Null strings and a null
     * list survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.file_path);
        dest.writeString(this.preset_used_yn);
        dest.writeString(this.lev3);
        dest.writeString(this.lev1);
        dest.writeString(this.lev2);
        dest.writeString(this.device_nm);
        dest.writeString(this.lev2_seq);
        dest.writeString(this.preset_dv_c);
        dest.writeString(this.lev1_seq);
        dest.writeString(this.device_lev);
        dest.writeString(this.ch_usid);
        dest.writeString(this.device_key);
        dest.writeString(this.device_seq);
        dest.writeString(this.preset_score);
        dest.writeString(this.preset_file_seq);
        dest.writeString(this.file_nm);
        dest.writeString(this.file_original_nm);
        dest.writeString(this.file_size);
        dest.writeString(this.preset_content);
        dest.writeString(this.device_seq_key);
        dest.writeString(this.preset_seq);
        dest.writeString(this.preset_tit);
        dest.writeString(this.rg_usid);
        dest.writeString(this.ch_ts);
        dest.writeString(this.reg_mb_no);
        dest.writeString(this.preset_keyword);
        dest.writeString(this.lev3_seq);
        dest.writeString(this.rg_ts);
        dest.writeString(this.preset_ty);
        dest.writeString(this.preset_hp_key);
        dest.writeString(this.preset_down_score);
        dest.writeString(this.preset_reply_score);
        // writeTypedList writes the list size, or a null marker, and then asks each PresetReplyVo
        // to write itself. The result reads back correctly only if PresetReplyVo's own write and
        // its CREATOR agree.
        dest.writeTypedList(this.presetReplyList);
    }

    /**
     * CREATOR needs this no-argument constructor to make an empty instance. Every field starts
     * null and stays so until set.
     */
    public PresetVo() {
    }

    /**
     * Rebuilds an instance by reading the strings and the reply list back in exactly the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<PresetVo> CREATOR = new Parcelable.Creator<PresetVo>() {

        @Override
        public PresetVo createFromParcel(Parcel source) {
            // Each readString call takes the next value in the parcel, so the setter order below
            // is what maps values to fields. For example, swapping the lev3 and lev1 lines here
            // would give each field the other's value.
            PresetVo instance = new PresetVo();

            instance.setFile_path(source.readString());
            instance.setPreset_used_yn(source.readString());
            instance.setLev3(source.readString());
            instance.setLev1(source.readString());
            instance.setLev2(source.readString());
            instance.setDevice_nm(source.readString());
            instance.setLev2_seq(source.readString());
            instance.setPreset_dv_c(source.readString());
            instance.setLev1_seq(source.readString());
            instance.setDevice_lev(source.readString());
            instance.setCh_usid(source.readString());
            instance.setDevice_key(source.readString());
            instance.setDevice_seq(source.readString());
            instance.setPreset_score(source.readString());
            instance.setPreset_file_seq(source.readString());
            instance.setFile_nm(source.readString());
            instance.setFile_original_nm(source.readString());
            instance.setFile_size(source.readString());
            instance.setPreset_content(source.readString());
            instance.setDevice_seq_key(source.readString());
            instance.setPreset_seq(source.readString());
            instance.setPreset_tit(source.readString());
            instance.setRg_usid(source.readString());
            instance.setCh_ts(source.readString());
            instance.setReg_mb_no(source.readString());
            instance.setPreset_keyword(source.readString());
            instance.setLev3_seq(source.readString());
            instance.setRg_ts(source.readString());
            instance.setPreset_ty(source.readString());
            instance.setPreset_hp_key(source.readString());
            instance.setPreset_down_score(source.readString());
            instance.setPreset_reply_score(source.readString());
            // Reads the size or null marker written by writeTypedList and rebuilds each element
            // with PresetReplyVo.CREATOR. It assigns the field directly, which has the same effect
            // as calling setPresetReplyList.
            instance.presetReplyList = source.createTypedArrayList(PresetReplyVo.CREATOR);

            return instance;
        }

        @Override
        public PresetVo[] newArray(int size) {
            // Returns an array of the requested size whose slots all start null; a size of 0 gives
            // an empty array.
            return new PresetVo[size];
        }
    };

    /**
     * Orders presets by title. Untitled (null or empty) presets sort ahead of titled ones and
     * are equal to each other.
     */
    @Override
    public int compareTo(PresetVo another) {
        // Worked example with titles null, "b", "A" and "": Collections.sort puts null and ""
        // first, in their original relative order because that sort is stable, then "A", then "b".
        if(TextUtils.isEmpty(this.preset_tit) ){
            return TextUtils.isEmpty(another.preset_tit) ? 0 : -1;
        }
        // Reached only when this title is non-empty, so a titled preset ranks after an untitled
        // one. This mirrors the -1 above and keeps the result symmetric when the two sides are
        // swapped.
        if(TextUtils.isEmpty(another.preset_tit) ){
            return 1;
        }

        // Case-sensitive comparison by UTF-16 code unit, so "Zoo" sorts before "apple". another
        // must be non-null.
        return this.preset_tit.compareTo(another.preset_tit);
    }

    @Override
    public String toString() {
        // Includes every field, plus the reply list through ArrayList's own toString, which calls
        // toString on each reply, so the output grows with preset_content and the reply count. A
        // null value prints as 'null' inside the quotes, which reads the same as the literal text
        // null.
        return "PresetVo{" +
                "file_path='" + file_path + '\'' +
                ", preset_used_yn='" + preset_used_yn + '\'' +
                ", lev3='" + lev3 + '\'' +
                ", lev1='" + lev1 + '\'' +
                ", lev2='" + lev2 + '\'' +
                ", device_nm='" + device_nm + '\'' +
                ", lev2_seq='" + lev2_seq + '\'' +
                ", preset_dv_c='" + preset_dv_c + '\'' +
                ", lev1_seq='" + lev1_seq + '\'' +
                ", device_lev='" + device_lev + '\'' +
                ", ch_usid='" + ch_usid + '\'' +
                ", device_key='" + device_key + '\'' +
                ", device_seq='" + device_seq + '\'' +
                ", preset_score='" + preset_score + '\'' +
                ", preset_file_seq='" + preset_file_seq + '\'' +
                ", file_nm='" + file_nm + '\'' +
                ", file_original_nm='" + file_original_nm + '\'' +
                ", file_size='" + file_size + '\'' +
                ", preset_content='" + preset_content + '\'' +
                ", device_seq_key='" + device_seq_key + '\'' +
                ", preset_seq='" + preset_seq + '\'' +
                ", preset_tit='" + preset_tit + '\'' +
                ", rg_usid='" + rg_usid + '\'' +
                ", ch_ts='" + ch_ts + '\'' +
                ", reg_mb_no='" + reg_mb_no + '\'' +
                ", preset_keyword='" + preset_keyword + '\'' +
                ", lev3_seq='" + lev3_seq + '\'' +
                ", rg_ts='" + rg_ts + '\'' +
                ", preset_ty='" + preset_ty + '\'' +
                ", preset_hp_key='" + preset_hp_key + '\'' +
                ", preset_down_score='" + preset_down_score + '\'' +
                ", preset_reply_score='" + preset_reply_score + '\'' +
                ", presetReplyList=" + presetReplyList +
                '}';
    }
}
