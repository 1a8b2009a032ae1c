/*
 * Stands for the device's media library: the system MediaStore provider (authority "media").
 * It indexes the MP3 files of a music folder (tags and duration read with mp3agic; the file name
 * where a file has no title) into SQLite and serves the audio, albums, artists, playlists and
 * playlist members URIs, with the "filter" and "limit" query parameters. An album's art is the
 * embedded ID3v2 picture of its songs, written to a file of external storage (the media
 * provider's albumthumbs folder) whose path is the album's album_art. Host registers it.
 */
package com.zenretia.klistenplayer.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;
import com.zenretia.klistenplayer.KPLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaLibrary extends ContentProvider {
    private static final String TAG = "MediaLibrary";

    private static final String AUDIO_COLUMNS = "_data, _display_name, _size, mime_type, title, title_key,"
            + " artist, artist_id, artist_key, album, album_id, album_key, duration, track, year, is_music,"
            + " is_podcast, is_ringtone, is_alarm, is_notification, bookmark, date_added, date_modified";

    private static final int AUDIO = 1, ALBUMS = 2, ARTISTS = 3, PLAYLISTS = 4, MEMBERS = 5;
    /** Read from (views included) and written to, per match; the matcher code + 10 means "with an id". */
    private static final String[] READ = {null, "audio", "albums", "artists", "playlists", "members_audio"};
    private static final String[] WRITE = {null, "audio", null, null, "playlists", "members"};
    /** What the "filter" words are searched in. */
    private static final String[] SEARCH = {null, "title || ' ' || artist || ' ' || album",
            "album || ' ' || artist", "artist", "name", "title || ' ' || artist || ' ' || album"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String[] paths = {null, "audio/media", "audio/albums", "audio/artists", "audio/playlists",
                "audio/playlists/#/members"};
        for (int i = 1; i < paths.length; i++) {
            // The "*" segment takes any volume name, so "internal" and "external" URIs read and
            // write the same tables, whereas a device keeps the internal and external volumes in
            // separate databases.
            MATCHER.addURI("media", "*/" + paths[i], i);
            MATCHER.addURI("media", "*/" + paths[i] + "/#", i + 10);
        }
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The library is an in-memory SQLite database, so it starts empty for each provider and
        // keeps nothing between runs, unlike a device's media provider, which keeps its database
        // on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + AUDIO_COLUMNS + ", album_art)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name, _data,"
                + " date_added, date_modified)");
        db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id, audio_id,"
                + " play_order)");
        // _id takes integer affinity (the cast) so that "_id = ?" matches an id given as text, as in a table
        db.execSQL("CREATE VIEW albums AS SELECT CAST(album_id AS INTEGER) AS _id, album_id, album, album_key, artist,"
                + " artist_id, MAX(album_art) AS album_art, COUNT(*) AS numsongs, MIN(year) AS minyear,"
                + " MAX(year) AS maxyear FROM audio WHERE is_music != 0 GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                + " FROM audio WHERE is_music != 0 GROUP BY artist_id");
        db.execSQL("CREATE VIEW members_audio AS SELECT members._id AS _id, playlist_id, audio_id, play_order, "
                + AUDIO_COLUMNS + " FROM members JOIN audio ON audio._id = audio_id");
        return true;
    }

    /** Adds every MP3 file under folder (sub-folders first by name) to the library. */
    public void index(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                index(f);
            } else if (f.getName().toLowerCase().endsWith(".mp3")) {
                add(f);
            }
        }
        notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    }

    private void add(File f) {
        String name = f.getName().substring(0, f.getName().lastIndexOf('.'));
        ID3v1 tag = null;
        long duration = 0;
        byte[] picture = null;
        try {
            Mp3File mp3 = new Mp3File(f);
            duration = mp3.getLengthInMilliseconds();
            tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.getId3v1Tag();
            picture = mp3.hasId3v2Tag() ? mp3.getId3v2Tag().getAlbumImage() : null;
        } catch (Exception e) {
            KPLog.e(TAG, "no tags in " + f + ": " + e);
        }
        String title = tag == null || TextUtils.isEmpty(tag.getTitle()) ? name : tag.getTitle();
        String artist = tag == null || TextUtils.isEmpty(tag.getArtist()) ? MediaStore.UNKNOWN_STRING : tag.getArtist();
        String album = tag == null || TextUtils.isEmpty(tag.getAlbum()) ? f.getParentFile().getName() : tag.getAlbum();
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", f.getName());
        v.put("_size", f.length());
        v.put("mime_type", "audio/mpeg");
        v.put("title", title);
        v.put("title_key", MediaStore.Audio.keyFor(title));
        v.put("artist", artist);
        v.put("artist_id", idOf("artist", artist));
        v.put("artist_key", MediaStore.Audio.keyFor(artist));
        v.put("album", album);
        long albumId = idOf("album", album);
        v.put("album_id", albumId);
        if (picture != null) {
            v.put("album_art", writeArt(albumId, picture));
        }
        v.put("album_key", MediaStore.Audio.keyFor(album));
        v.put("duration", duration);
        v.put("track", tag == null ? 0 : leadingNumber(tag.getTrack()));
        v.put("year", tag == null ? 0 : leadingNumber(tag.getYear()));
        // Every file counts as music, with the podcast, ringtone, alarm and notification flags at
        // 0 whatever its folder; a device's scanner sets those flags from folders such as
        // Ringtones or Podcasts.
        v.put("is_music", 1);
        for (String flag : new String[] {"is_podcast", "is_ringtone", "is_alarm", "is_notification", "bookmark"}) {
            v.put(flag, 0);
        }
        // date_added is the file's modification time in seconds, while a device records when the
        // file entered its library.
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        db.insert("audio", null, v);
    }

    /** Writes an album's picture where a device's media provider keeps album art, and returns its path. */
    private static String writeArt(long albumId, byte[] picture) {
        File file = new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.android.providers.media/albumthumbs/" + albumId);
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), picture);
            return file.getPath();
        } catch (IOException e) {
            KPLog.e(TAG, "cannot write " + file + ": " + e);
            return null;
        }
    }

    /** The id of an artist or album name: the one it has, else the next free one. */
    private long idOf(String column, String value) {
        long id = DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(" + column + "_id), 0) FROM audio WHERE "
                + column + " = ?", new String[] {value});
        return id != 0 ? id : DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(" + column + "_id), 0) + 1 FROM audio", null);
    }

    private static int leadingNumber(String s) {
        String digits = s == null ? "" : s.replaceAll("^\\s*(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private int match(Uri uri) {
        int m = MATCHER.match(uri);
        if (m == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return m;
    }

    /** The rows the URI names (its id and playlist) and the caller's selection, with their values. */
    private String where(Uri uri, int m, String selection, String[] selectionArgs, List<String> args, boolean read) {
        List<String> parts = new ArrayList<>();
        if (m > 10) {
            parts.add("_id = ?");
            args.add(uri.getLastPathSegment());
        }
        if (m % 10 == MEMBERS) {
            parts.add("playlist_id = ?");
            args.add(uri.getPathSegments().get(3));
        }
        String filter = uri.getQueryParameter("filter");
        if (read && !TextUtils.isEmpty(filter)) {
            for (String word : Uri.decode(filter).trim().split("\\s+")) {
                parts.add("(" + SEARCH[m % 10] + ") LIKE ?");
                args.add("%" + word + "%");
            }
        }
        if (!TextUtils.isEmpty(selection)) {
            parts.add("(" + selection + ")");
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return parts.isEmpty() ? null : TextUtils.join(" AND ", parts);
    }

    private String writeTable(int m) {
        String table = WRITE[m % 10];
        if (table == null) {
            throw new UnsupportedOperationException("Read-only URI");
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int m = match(uri);
        List<String> args = new ArrayList<>();
        String where = where(uri, m, selection, selectionArgs, args, true);
        String limit = uri.getQueryParameter("limit");
        Cursor c = db.query(READ[m % 10], projection, where, args.toArray(new String[0]), null, null, sortOrder,
                TextUtils.isEmpty(limit) ? null : limit);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int m = match(uri);
        ContentValues v = new ContentValues(values);
        if (m == MEMBERS) {
            String playlist = uri.getPathSegments().get(3);
            v.put("playlist_id", playlist);
            if (!v.containsKey("play_order")) {
                v.put("play_order", DatabaseUtils.longForQuery(db,
                        "SELECT IFNULL(MAX(play_order), -1) + 1 FROM members WHERE playlist_id = ?", new String[] {playlist}));
            }
        } else if (m == PLAYLISTS && !v.containsKey("date_added")) {
            v.put("date_added", System.currentTimeMillis() / 1000);
        }
        long id = db.insert(writeTable(m), null, v);
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int m = match(uri);
        List<String> args = new ArrayList<>();
        int n = db.delete(writeTable(m), where(uri, m, selection, selectionArgs, args, false), args.toArray(new String[0]));
        // a deleted song or playlist leaves no member rows behind
        db.execSQL("DELETE FROM members WHERE audio_id NOT IN (SELECT _id FROM audio)"
                + " OR playlist_id NOT IN (SELECT _id FROM playlists)");
        if (n > 0) {
            notifyChange(uri);
        }
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int m = match(uri);
        List<String> args = new ArrayList<>();
        int n = db.update(writeTable(m), values, where(uri, m, selection, selectionArgs, args, false),
                args.toArray(new String[0]));
        if (n > 0) {
            notifyChange(uri);
        }
        return n;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, unlike the media provider, which reports a MIME type for its audio,
        // album, artist and playlist URIs.
        return null;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
