/*
 * Holds one notice record of board_ fields plus the shared rg_ and ch_ fields as public strings,
 * each paired with a plain getter and setter. Nothing is converted or checked, so every value
 * stays as text and null stays null. Unlike the other records here it has no toString, so printing
 * one shows only the class name and hash code.
 */
package com.zenretia.klistenplayer.network.vo;

/*
* 공지사항 정보
*
* */

public class NoticeVo {


    /**
     * Every field starts null; reading one before it is set yields null, not an empty string.
     */
    public String rnum;
    public String board_seq;
    public String board_tit;
    public String ch_usid;
    public String board_used_yn;
    public String board_inx_no;
    public String board_no;
    public String rg_usid;
    public String ch_ts;
    public String board_hits;
    public String rg_ts;
    public String board_content;
    /**
     * msgCd also exists on NoticeListVo, so a message code can be present both on the list and on
     * each item; the two are independent fields that nothing here keeps in step.
     */
    public String msgCd;
    public String board_parent_seq;
    public String board_reply_yn;

    public String getRnum() {
        return rnum;
    }

    /**
     * Setters assign without checks, replacing any earlier value.
     */
    public void setRnum(String rnum) {
        this.rnum = rnum;
    }

    public String getBoard_seq() {
        return board_seq;
    }

    public void setBoard_seq(String board_seq) {
        this.board_seq = board_seq;
    }

    public String getBoard_tit() {
        return board_tit;
    }

    public void setBoard_tit(String board_tit) {
        this.board_tit = board_tit;
    }

    public String getCh_usid() {
        return ch_usid;
    }

    public void setCh_usid(String ch_usid) {
        this.ch_usid = ch_usid;
    }

    public String getBoard_used_yn() {
        return board_used_yn;
    }

    public void setBoard_used_yn(String board_used_yn) {
        this.board_used_yn = board_used_yn;
    }

    public String getBoard_inx_no() {
        return board_inx_no;
    }

    public void setBoard_inx_no(String board_inx_no) {
        this.board_inx_no = board_inx_no;
    }

    public String getBoard_no() {
        return board_no;
    }

    public void setBoard_no(String board_no) {
        this.board_no = board_no;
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

    public String getBoard_hits() {
        return board_hits;
    }

    public void setBoard_hits(String board_hits) {
        this.board_hits = board_hits;
    }

    public String getRg_ts() {
        return rg_ts;
    }

    public void setRg_ts(String rg_ts) {
        this.rg_ts = rg_ts;
    }

    public String getBoard_content() {
        return board_content;
    }

    public void setBoard_content(String board_content) {
        this.board_content = board_content;
    }

    public String getMsgCd() {
        return msgCd;
    }

    public void setMsgCd(String msgCd) {
        this.msgCd = msgCd;
    }

    public String getBoard_parent_seq() {
        return board_parent_seq;
    }

    public void setBoard_parent_seq(String board_parent_seq) {
        this.board_parent_seq = board_parent_seq;
    }

    public String getBoard_reply_yn() {
        return board_reply_yn;
    }

    /**
     * Stores the value as is; no accessor here ties board_reply_yn to board_parent_seq or any
     * other field.
     */
    public void setBoard_reply_yn(String board_reply_yn) {
        this.board_reply_yn = board_reply_yn;
    }
}
