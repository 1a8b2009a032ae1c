/*
 * Holds one list response: msgCd, a totalCnt kept as text, and qnaList of NoticeVo entries. The
 * constructor starts qnaList empty, so it is non-null until replaced.
 */
package com.zenretia.klistenplayer.network.vo;

import java.util.ArrayList;

public class QnAListVo {

    public String msgCd;
    public String totalCnt;
    public ArrayList<NoticeVo> qnaList;

    public QnAListVo(){
        qnaList = new ArrayList<NoticeVo>();
    }

    public String getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(String totalCnt) {
        this.totalCnt = totalCnt;
    }

    public String getMsgCd() {
        return msgCd;
    }

    public void setMsgCd(String msgCd) {
        this.msgCd = msgCd;
    }

    public ArrayList<NoticeVo> getQnaList() {
        return qnaList;
    }

    public void setQnaList(ArrayList<NoticeVo> qnaList) {
        this.qnaList = qnaList;
    }
}
