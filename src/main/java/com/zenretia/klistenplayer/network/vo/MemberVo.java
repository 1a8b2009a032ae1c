/*
 * Holds two count strings and an optional nested MBVO record of member fields, all reachable
 * either directly as public fields or through plain getters and setters. MBVO is a non-static
 * inner class, so each instance is tied to an enclosing MemberVo and must be created from one, as
 * in member.new MBVO(). Neither class validates or converts anything: every setter stores its
 * argument as given, null included. The two toString methods nest, with the outer one expanding
 * mbVO through MBVO.toString.
 */
package com.zenretia.klistenplayer.network.vo;

public class MemberVo {
    /**
     * Held as a String, not a number, so a caller doing arithmetic must parse it and handle null
     * or non-numeric text itself; the same holds for wiseAudioCnt.
     */
    public String activeTuneCnt;
    public String wiseAudioCnt;
    /**
     * Stays null until set; toString prints it as null then.
     */
    public MBVO mbVO;

    /**
     * Returns the stored string unchanged, or null if neither the setter nor a direct field write
     * has run yet.
     */
    public String getActiveTuneCnt() {
        return activeTuneCnt;
    }

    /**
     * Plain assignment with no checks, so it replaces any earlier value, null included; writing
     * the public field directly has the same effect.
     */
    public void setActiveTuneCnt(String activeTuneCnt) {
        this.activeTuneCnt = activeTuneCnt;
    }

    public String getWiseAudioCnt() {
        return wiseAudioCnt;
    }

    public void setWiseAudioCnt(String wiseAudioCnt) {
        this.wiseAudioCnt = wiseAudioCnt;
    }

    /**
     * Returns the MBVO reference held here rather than a copy, so changes made through it show up
     * in this MemberVo.
     */
    public MBVO getMbVO() {
        return mbVO;
    }

    /**
     * Stores the reference as given; the MBVO passed in may have been created from a different
     * MemberVo, since nothing here checks which outer instance it belongs to.
     */
    public void setMbVO(MBVO mbVO) {
        this.mbVO = mbVO;
    }

    /**
     * The two count fields and mbVO print as null when unset.
     */
    @Override
    public String toString() {
        // The printed label is LoginData rather than MemberVo, so log lines from this object
        // appear under that name; a set mbVO expands inline, e.g. LoginData{activeTuneCnt='3',
        // wiseAudioCnt='null', mbVO=MBVO{...}}.
        return "LoginData{" +
                "activeTuneCnt='" + activeTuneCnt + '\'' +
                ", wiseAudioCnt='" + wiseAudioCnt + '\'' +
                ", mbVO=" + mbVO +
                '}';
    }

    /**
     * Non-static, so every MBVO holds a hidden reference to the MemberVo it was created from, and
     * code outside this class needs an outer instance to build one, as in member.new MBVO().
     */
    public class MBVO {

        /**
         * Every field in MBVO is a public String with no initializer, so each starts as null and
         * can be read or written either directly or through its getter and setter, both reaching
         * the same value.
         */
        public String mb_no;
        public String mb_stc;
        public String mb_acc_dv_c;
        public String mb_type_c;
        public String mb_nm;
        public String mb_ncknm;
        public String mb_sex_c;
        public String mb_bird;
        public String mb_email;
        public String mb_mobile;
        public String mb_app_dv_c;
        public String mb_j_dt;
        public String mb_nationality;
        public String mb_area;
        public String mb_id;
        public String mb_pw;
        public String mb_hp_key;
        public String mb_earphone_key;
        public String mb_speaker_key;
        public String mb_car_key;
        /**
         * The rg_ts, rg_usid, ch_ts and ch_usid names recur in NoticeVo, PresetDepthVo and
         * PresetReplyVo, each time as a plain String.
         */
        public String rg_ts;
        public String rg_usid;
        public String ch_ts;
        public String ch_usid;
        /**
         * mb_sns_id and mb_sns_kind are separate fields, so nothing here keeps them consistent
         * with each other or with mb_id.
         */
        public String mb_sns_id;
        public String mb_sns_kind;

        public String mb_token_id;

        public String mb_hp_nm;
        public String mb_earphone_nm;
        public String mb_car_nm;
        public String mb_speaker_nm;

        public String getMb_no() {
            return mb_no;
        }

        /**
         * Stores the argument as given; no MBVO setter trims or validates, so empty strings and
         * null pass through unchanged.
         */
        public void setMb_no(String mb_no) {
            this.mb_no = mb_no;
        }

        public String getMb_stc() {
            return mb_stc;
        }

        public void setMb_stc(String mb_stc) {
            this.mb_stc = mb_stc;
        }

        public String getMb_acc_dv_c() {
            return mb_acc_dv_c;
        }

        public void setMb_acc_dv_c(String mb_acc_dv_c) {
            this.mb_acc_dv_c = mb_acc_dv_c;
        }

        public String getMb_type_c() {
            return mb_type_c;
        }

        public void setMb_type_c(String mb_type_c) {
            this.mb_type_c = mb_type_c;
        }

        public String getMb_nm() {
            return mb_nm;
        }

        public void setMb_nm(String mb_nm) {
            this.mb_nm = mb_nm;
        }

        public String getMb_ncknm() {
            return mb_ncknm;
        }

        public void setMb_ncknm(String mb_ncknm) {
            this.mb_ncknm = mb_ncknm;
        }

        public String getMb_sex_c() {
            return mb_sex_c;
        }

        public void setMb_sex_c(String mb_sex_c) {
            this.mb_sex_c = mb_sex_c;
        }

        public String getMb_bird() {
            return mb_bird;
        }

        public void setMb_bird(String mb_bird) {
            this.mb_bird = mb_bird;
        }

        public String getMb_email() {
            return mb_email;
        }

        public void setMb_email(String mb_email) {
            this.mb_email = mb_email;
        }

        public String getMb_mobile() {
            return mb_mobile;
        }

        public void setMb_mobile(String mb_mobile) {
            this.mb_mobile = mb_mobile;
        }

        public String getMb_app_dv_c() {
            return mb_app_dv_c;
        }

        public void setMb_app_dv_c(String mb_app_dv_c) {
            this.mb_app_dv_c = mb_app_dv_c;
        }

        public String getMb_j_dt() {
            return mb_j_dt;
        }

        public void setMb_j_dt(String mb_j_dt) {
            this.mb_j_dt = mb_j_dt;
        }

        public String getMb_nationality() {
            return mb_nationality;
        }

        public void setMb_nationality(String mb_nationality) {
            this.mb_nationality = mb_nationality;
        }

        public String getMb_area() {
            return mb_area;
        }

        public void setMb_area(String mb_area) {
            this.mb_area = mb_area;
        }

        public String getMb_id() {
            return mb_id;
        }

        public void setMb_id(String mb_id) {
            this.mb_id = mb_id;
        }

        public String getMb_pw() {
            return mb_pw;
        }

        public void setMb_pw(String mb_pw) {
            this.mb_pw = mb_pw;
        }

        public String getMb_hp_key() {
            return mb_hp_key;
        }

        public void setMb_hp_key(String mb_hp_key) {
            this.mb_hp_key = mb_hp_key;
        }

        public String getMb_earphone_key() {
            return mb_earphone_key;
        }

        public void setMb_earphone_key(String mb_earphone_key) {
            this.mb_earphone_key = mb_earphone_key;
        }

        public String getMb_car_key() {
            return mb_car_key;
        }

        public void setMb_car_key(String mb_car_key) {
            this.mb_car_key = mb_car_key;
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

        public String getMb_sns_id() {
            return mb_sns_id;
        }

        public void setMb_sns_id(String mb_sns_id) {
            this.mb_sns_id = mb_sns_id;
        }

        public String getMb_sns_kind() {
            return mb_sns_kind;
        }

        public void setMb_sns_kind(String mb_sns_kind) {
            this.mb_sns_kind = mb_sns_kind;
        }

        public String getMb_token_id() {
            return mb_token_id;
        }

        public void setMb_token_id(String mb_token_id) {
            this.mb_token_id = mb_token_id;
        }

        /**
         * Accessors follow their own order rather than field order, so the mb_speaker_key pair
         * sits after mb_token_id's instead of beside mb_earphone_key's.
         */
        public String getMb_speaker_key() {
            return mb_speaker_key;
        }

        public void setMb_speaker_key(String mb_speaker_key) {
            this.mb_speaker_key = mb_speaker_key;
        }

        public String getMb_hp_nm() {
            return mb_hp_nm;
        }

        public void setMb_hp_nm(String mb_hp_nm) {
            this.mb_hp_nm = mb_hp_nm;
        }

        public String getMb_earphone_nm() {
            return mb_earphone_nm;
        }

        public void setMb_earphone_nm(String mb_earphone_nm) {
            this.mb_earphone_nm = mb_earphone_nm;
        }

        public String getMb_car_nm() {
            return mb_car_nm;
        }

        public void setMb_car_nm(String mb_car_nm) {
            this.mb_car_nm = mb_car_nm;
        }

        public String getMb_speaker_nm() {
            return mb_speaker_nm;
        }

        /**
         * Like every setter here it just overwrites the field, so calling it twice keeps only the
         * second value.
         */
        public void setMb_speaker_nm(String mb_speaker_nm) {
            this.mb_speaker_nm = mb_speaker_nm;
        }

        @Override
        public String toString() {
            // Prints every field in declaration order, each wrapped in single quotes, so an unset
            // field reads as mb_no='null', which looks the same as a field holding the text null.
            return "MBVO{" +
                    "mb_no='" + mb_no + '\'' +
                    ", mb_stc='" + mb_stc + '\'' +
                    ", mb_acc_dv_c='" + mb_acc_dv_c + '\'' +
                    ", mb_type_c='" + mb_type_c + '\'' +
                    ", mb_nm='" + mb_nm + '\'' +
                    ", mb_ncknm='" + mb_ncknm + '\'' +
                    ", mb_sex_c='" + mb_sex_c + '\'' +
                    ", mb_bird='" + mb_bird + '\'' +
                    ", mb_email='" + mb_email + '\'' +
                    ", mb_mobile='" + mb_mobile + '\'' +
                    ", mb_app_dv_c='" + mb_app_dv_c + '\'' +
                    ", mb_j_dt='" + mb_j_dt + '\'' +
                    ", mb_nationality='" + mb_nationality + '\'' +
                    ", mb_area='" + mb_area + '\'' +
                    ", mb_id='" + mb_id + '\'' +
                    ", mb_pw='" + mb_pw + '\'' +
                    ", mb_hp_key='" + mb_hp_key + '\'' +
                    ", mb_earphone_key='" + mb_earphone_key + '\'' +
                    ", mb_speaker_key='" + mb_speaker_key + '\'' +
                    ", mb_car_key='" + mb_car_key + '\'' +
                    ", rg_ts='" + rg_ts + '\'' +
                    ", rg_usid='" + rg_usid + '\'' +
                    ", ch_ts='" + ch_ts + '\'' +
                    ", ch_usid='" + ch_usid + '\'' +
                    ", mb_sns_id='" + mb_sns_id + '\'' +
                    ", mb_sns_kind='" + mb_sns_kind + '\'' +
                    ", mb_token_id='" + mb_token_id + '\'' +
                    ", mb_hp_nm='" + mb_hp_nm + '\'' +
                    ", mb_earphone_nm='" + mb_earphone_nm + '\'' +
                    ", mb_car_nm='" + mb_car_nm + '\'' +
                    ", mb_speaker_nm='" + mb_speaker_nm + '\'' +
                    '}';
        }
    }
}
