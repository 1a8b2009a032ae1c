/*
 * Holds one detail response: msgCd plus a single QnaDtl record of board and reply values, all kept
 * as raw Strings. The outer constructor builds an empty QnaDtl, so getQnaDtl returns a usable
 * object before anything fills it. Callers then fill or replace it through the public fields or
 * the setters. Nothing here checks, converts or defaults any value.
 */
package com.zenretia.klistenplayer.network.vo;

public class QnADetailVo {

    public String msgCd;
    public QnaDtl qnaDtl;

    /**
     * Creating qnaDtl up front means reading qnaDtl.board_tit on a fresh instance gives null
     * rather than throwing a NullPointerException. A later setQnaDtl(null) removes that guarantee.
     */
    public QnADetailVo(){
        qnaDtl = new QnaDtl();
    }

    public String getMsgCd() {
        return msgCd;
    }

    public void setMsgCd(String msgCd) {
        this.msgCd = msgCd;
    }

    public QnaDtl getQnaDtl() {
        return qnaDtl;
    }

    /**
     * Stores the given record by reference, null included. A QnaDtl can only be made through some
     * enclosing QnADetailVo, so the one passed in may belong to a different outer instance.
     */
    public void setQnaDtl(QnaDtl qnaDtl) {
        this.qnaDtl = qnaDtl;
    }

    /**
     * A non-static inner class: every QnaDtl keeps a hidden reference to the QnADetailVo that
     * created it. Code outside the outer class has to write outer.new QnaDtl() to build one.
     */
    public class QnaDtl {

        /**
         * Board and reply values share one flat record. The reply_ fields stay null unless set,
         * and counts such as board_hits are held as text that the caller must parse.
         */
        public String board_seq;
        public String board_tit;
        public String board_used_yn;
        public String board_parent_seq;
        public String board_inx_no;
        public String board_no;
        public String rg_usid;
        public String rg_ts;
        public String board_hits;
        public String board_content;
        public String ch_ts;
        public String ch_usid;
        public String reply_tit;
        public String reply_content;
        public String reply_rg_ts;
        public String reply_rg_usid;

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

        public String getBoard_used_yn() {
            return board_used_yn;
        }

        public void setBoard_used_yn(String board_used_yn) {
            this.board_used_yn = board_used_yn;
        }

        public String getBoard_parent_seq() {
            return board_parent_seq;
        }

        public void setBoard_parent_seq(String board_parent_seq) {
            this.board_parent_seq = board_parent_seq;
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

        public String getRg_ts() {
            return rg_ts;
        }

        public void setRg_ts(String rg_ts) {
            this.rg_ts = rg_ts;
        }

        public String getBoard_hits() {
            return board_hits;
        }

        public void setBoard_hits(String board_hits) {
            this.board_hits = board_hits;
        }

        public String getBoard_content() {
            return board_content;
        }

        public void setBoard_content(String board_content) {
            this.board_content = board_content;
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

        public String getReply_rg_ts() {
            return reply_rg_ts;
        }

        public void setReply_rg_ts(String reply_rg_ts) {
            this.reply_rg_ts = reply_rg_ts;
        }

        public String getReply_rg_usid() {
            return reply_rg_usid;
        }

        public void setReply_rg_usid(String reply_rg_usid) {
            this.reply_rg_usid = reply_rg_usid;
        }
    }
}
