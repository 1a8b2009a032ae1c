/*
 * Groups a total-count string and message code with a list of NoticeVo records; noticeList starts
 * as an empty ArrayList, so it stays non-null unless null is set explicitly.
 */
package com.zenretia.klistenplayer.network.vo;

import java.util.ArrayList;

/*
* 공지사항 정보
*
* */

public class NoticeListVo {
	
	public String totalCnt;
	public String msgCd;
	public ArrayList<NoticeVo> noticeList = new ArrayList<NoticeVo>();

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

	public ArrayList<NoticeVo> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(ArrayList<NoticeVo> noticeList) {
		this.noticeList = noticeList;
	}

	

	

}
