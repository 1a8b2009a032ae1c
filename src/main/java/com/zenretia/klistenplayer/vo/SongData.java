/*
 * Carries one audio file's metadata and lets it travel between Android components as a Parcelable.
 * The stored data covers ids, tags, file and folder location, album art, duration, track number, a
 * favorite flag, a title-row flag and optional playlist fields. The full constructors derive the
 * folder path and folder name from the file path and replace null tags with empty strings, while
 * the parcel route restores every field verbatim through setters. writeToParcel and
 * CREATOR.createFromParcel must stay in step field by field. Songs sort by title, and they compare
 * equal and hash by id alone.
 */
package com.zenretia.klistenplayer.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音楽ファイルデータ
 */
public class SongData  implements Parcelable, Comparable<SongData> {
	//曲ID
	public long id;
	//タイトル
	public String title;
	//アーティスト
	public String artist;
	//アルバム
	public String album;
	//ファイルパス
	public String path;
	//ディレクトリ
	public String dirpath;
	//ディレクトリ名
	public String dirName;
	//AlbumArt
	public String albumArt;
	//アルバムID
	public long albumId;
	//再生時間
	public long duration;
	//お気に入り
	public boolean isFavorite;
	//曲以外
	public boolean isTitle;
	//トラック番号
	public int track;

	//プレイリストインデックス
	public int playlistId = -1;
	//プレイリストタイトル
	public String playlistTitle = "";
	//プレイリスト作成時間
	public String playlistDate = "";

	/**
	 * Used by CREATOR, which fills every field afterwards; until then the string tags are null,
	 * while playlistTitle and playlistDate keep their empty defaults.
	 */
	public SongData() {}

	public SongData(long id, String title, String artist, String album, String path, String albumArt, long albumId,
						long duration, int track, boolean isFavorite) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.path = path;
		// Splits the path on "/" and rejoins all but the last segment. For "/storage/music/a.mp3"
		// the parts are "", "storage", "music" and "a.mp3", so dirpath becomes "/storage/music"
		// and dirName becomes "music". A path with no "/" yields one part, which makes the dirName
		// index -1 and throws.
		String dir[] = path.split("/");
		StringBuilder dirpath = new StringBuilder();
		for (int i = 0; i < dir.length-1; i++) {
			dirpath.append(dir[i]);
			if (i < dir.length-2)
				dirpath.append("/");
		}
		this.dirpath = dirpath.toString();
		dirName = dir[(dir.length-1)-1];

		this.albumArt = albumArt;
		this.albumId = albumId;
		this.duration = duration;
		this.track = track;
		this.isFavorite = isFavorite;

		// Only the three text tags are normalized; albumArt is stored as given and may stay null.
		if (this.title == null)
			this.title = "";
		if (this.album == null)
			this.album = "";
		if (this.artist == null)
			this.artist = "";
	}

	/**
	 * Derives dirpath and dirName the same way as the constructor above, then adds the playlist
	 * fields, which are stored without null replacement.
	 */
	public SongData(long id, String title, String artist, String album, String path, String albumArt, long albumId,
					long duration, int track, boolean isFavorite, int playlistId, String playlistTitle, String playlistDate) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.path = path;
		String dir[] = path.split("/");
		StringBuilder dirpath = new StringBuilder();
		for (int i = 0; i < dir.length-1; i++) {
			dirpath.append(dir[i]);
			if (i < dir.length-2)
				dirpath.append("/");
		}
		this.dirpath = dirpath.toString();
		dirName = dir[(dir.length-1)-1];

		this.albumArt = albumArt;
		this.albumId = albumId;
		this.duration = duration;
		this.track = track;
		this.isFavorite = isFavorite;

		if (this.title == null)
			this.title = "";
		if (this.album == null)
			this.album = "";
		if (this.artist == null)
			this.artist = "";

		this.playlistId = playlistId;
		this.playlistTitle = playlistTitle;
		this.playlistDate = playlistDate;
	}

	public int getTrack() {
		return track;
	}

	public void setTrack(int track) {
		this.track = track;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public String getDirpath() {
		return dirpath;
	}

	public void setDirpath(String dirpath) {
		this.dirpath = dirpath;
	}

	public String getDirName() {
		return dirName;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getArtist() {
		return artist;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public long getAlbumId() {
		return albumId;
	}

	public void setAlbumArt(String albumArt) {
		this.albumArt = albumArt;
	}

	public String getAlbumArt() {
		return albumArt;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setFavorite(boolean favorite) {
		this.isFavorite = favorite;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	/**
	 * This overload sets the isTitle flag rather than the title text; the boolean argument type
	 * selects it.
	 */
	public void setTitle(boolean title) {
		isTitle = title;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public int getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(int playlistId) {
		this.playlistId = playlistId;
	}

	public String getPlaylistTitle() {
		return playlistTitle;
	}

	public void setPlaylistTitle(String playlistTitle) {
		this.playlistTitle = playlistTitle;
	}

	public String getPlaylistDate() {
		return playlistDate;
	}

	public void setPlaylistDate(String playlistDate) {
		this.playlistDate = playlistDate;
	}

	/**
	 * Android's Parcel mechanism looks up this static CREATOR field to rebuild SongData objects
	 * from a parcel.
	 */
	public static final Parcelable.Creator<SongData> CREATOR = new Parcelable.Creator<SongData>() {
		// パーセル化されたデータを実際のオブジェクトに復号される
		@Override
		public SongData createFromParcel(Parcel source) {
			// Fields must be read in exactly the order writeToParcel writes them. The setters do not
			// turn null strings into empty ones.
			SongData song = new SongData();
			song.setId(source.readLong());
			song.setTitle(source.readString());
			song.setArtist(source.readString());
			song.setAlbum(source.readString());
			song.setPath(source.readString());
			song.setDirpath(source.readString());
			song.setDirName(source.readString());
			song.setAlbumArt(source.readString());
			song.setAlbumId(source.readLong());
			song.setDuration(source.readLong());
			// readBooleanArray expects the same length that writeToParcel wrote, two here:
			// isFavorite first, then isTitle.
			boolean[] booleans = new boolean[2];
			source.readBooleanArray(booleans);
			song.setFavorite(booleans[0]);
			song.setTitle(booleans[1]);
			song.setPlaylistId(source.readInt());
			song.setPlaylistTitle(source.readString());
			song.setPlaylistDate(source.readString());
			song.setTrack(source.readInt());
			return song;
		}

		// 指定サイズの配列を作成して返します
		@Override
		public SongData[] newArray(int size) {
			return new SongData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeString(artist);
		dest.writeString(album);
		dest.writeString(path);
		dest.writeString(dirpath);
		dest.writeString(dirName);
		dest.writeString(albumArt);
		dest.writeLong(albumId);
		dest.writeLong(duration);

		boolean[] bools = {
				isFavorite,
				isTitle
		};
		dest.writeBooleanArray(bools);
		dest.writeInt(playlistId);
		dest.writeString(playlistTitle);
		dest.writeString(playlistDate);
		dest.writeInt(track);

	}

	@Override
	public int compareTo(SongData o) {
		// Titles set by the constructors are never null, but parceled songs may carry null titles;
		// in that case -1 is returned whichever side is null.
		if (this.title != null && o.title != null) {
			return this.title.compareTo(o.title);
		}
		return -1;
	}

	@Override
	public boolean equals(Object o) {
		SongData o2 = (SongData)o;
		// Identity is the song id alone, so two objects with the same id but different tags or
		// playlist fields are equal; hashCode uses the same id.
		return this.id == o2.id;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}

	@Override
	public String toString() {
		return "SongData{" +
				"id=" + id +
				", title='" + title + '\'' +
				", artist='" + artist + '\'' +
				", album='" + album + '\'' +
				", path='" + path + '\'' +
				", dirpath='" + dirpath + '\'' +
				", dirName='" + dirName + '\'' +
				", albumArt='" + albumArt + '\'' +
				", albumId=" + albumId +
				", duration=" + duration +
				", isFavorite=" + isFavorite +
				", isTitle=" + isTitle +
				", track=" + track +
				", playlistId=" + playlistId +
				", playlistTitle='" + playlistTitle + '\'' +
				", playlistDate='" + playlistDate + '\'' +
				'}';
	}
}
