/*
 * Describes a preset by path, file name and display name, with a selection flag and a type code
 * that defaults to KPlayerConst.WATYPE.DEFAULT. Equality, hashing and ordering all depend on
 * fileName alone.
 */
package com.zenretia.klistenplayer.vo;

import com.zenretia.klistenplayer.constant.KPlayerConst;

/**
 * プリセットデータ
 */
public class PresetData implements Comparable<PresetData> {
	public String path = "";
	public String fileName = "";
	public String name = "";
	public boolean isSelected = false;
	public String presetDiv = KPlayerConst.WATYPE.DEFAULT;

	@Override
	public int compareTo(PresetData o) {
		if (this.fileName != null && o.fileName != null) {
			return this.fileName.compareTo(o.fileName);
		}
		// If either file name is null, the result is -1 whichever side is null.
		return -1;
	}

	@Override
	public boolean equals(Object o) {
		PresetData other = (PresetData)o;

		// Presets with equal fileName are equal even when path, name or flags differ.
		return (this.fileName == null ? other.fileName == null : this.fileName.equals(other.fileName));
	}

	@Override
	public int hashCode() {
		return this.fileName == null ? 0 : this.fileName.hashCode();
	}

	@Override
	public String toString() {
		return "PresetData{" +
				"path='" + path + '\'' +
				", fileName='" + fileName + '\'' +
				", name='" + name + '\'' +
				", isSelected=" + isSelected +
				", presetDiv='" + presetDiv + '\'' +
				'}';
	}
}
