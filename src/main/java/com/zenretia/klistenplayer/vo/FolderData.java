/*
 * Describes a folder by path, display name and song count, plus an optional numeric id. Instances
 * sort by folder name through compareTo, so sorting a list puts folders in name order with null
 * names first.
 */
package com.zenretia.klistenplayer.vo;

/**
 * フォルダ情報
 */
public class FolderData implements Comparable<FolderData> {
	public String folderPath;
	public String folderName;
	public int songNum;
	public int folderId;

	/**
	 * Leaves folderId at -1 for a folder that carries no id; the four-argument constructor sets
	 * the id explicitly.
	 */
	public FolderData(String folderPath, String folderName, int songNum) {
		this.folderPath = folderPath;
		this.folderName = folderName;
		this.songNum = songNum;
		this.folderId = -1;
	}

	public FolderData(String folderPath, String folderName, int songNum, int folderId) {
		this.folderPath = folderPath;
		this.folderName = folderName;
		this.songNum = songNum;
		this.folderId = folderId;
	}

	public String getFolderpath() {
		return folderPath;
	}

	public void setFolderpath(String folderPath) {
		this.folderPath = folderPath;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public void setSongNum(int songNum) {
		this.songNum = songNum;
	}

	public int getSongNum() {
		return songNum;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	@Override
	public int compareTo(FolderData o) {
		// Orders by folder name. A null name sorts before any other, and two null names are equal.
		if (this.folderName != null && o.folderName != null) {
			// String.compareTo compares UTF-16 code units, so case matters: "Zeta" sorts before
			// "alpha".
			return this.folderName.compareTo(o.folderName);
		}
		return this.folderName == o.folderName ? 0 : (this.folderName == null ? -1 : 1);
	}
}
