/*
 * Loads music tracks from the device MediaStore and groups them for browsing. startScan stores the
 * context and projection, then getTrackCursor starts an async query through TrackQueryHandler.
 * onQueryComplete hands each finished cursor to init, which turns rows into SongData, looks up
 * album art by album id and passes the list to setFullList. setFullList replaces the full list,
 * rebuilds the artist, album and folder maps and then broadcasts a refresh intent, so a context
 * must be set before any scan completes. The instance is a lazily created singleton whose list and
 * maps are public fields.
 */
package com.zenretia.klistenplayer.manager;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.vo.SongData;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SongManager {
    private final String TAG = SongManager.class.getName();
    private Context ctxt = null;

    public KPlayerConst.LISTTYPE curListType = KPlayerConst.LISTTYPE.SONG;

    /**
     * Every song from the last completed scan, in cursor order (sorted by title key); replaced,
     * not merged, by each setFullList call.
     */
    public ArrayList<SongData> mFullList = null;
    /**
     * Artist name to album name to songs; keys keep the order in which each artist and album first
     * appears in mFullList.
     */
    public LinkedHashMap<String, LinkedHashMap<String, ArrayList<SongData>>> mArtistMap;
    /**
     * Album name to songs across all artists, so albums with the same name by different artists
     * share one list here.
     */
    public LinkedHashMap<String, ArrayList<SongData>> mAlbumMap;
    /**
     * Keyed by SongData.getDirpath(); each key holds every song returning that same value.
     */
    public LinkedHashMap<String, ArrayList<SongData>> mFolderMap;

    /**
     * A new handler is created by each startScan call and replaces the previous one.
     */
    private TrackQueryHandler mTrackQueryHandler = null;

    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static SongManager uniqueInstance;

    /**
     * Projection shared by both query passes; set in startScan and copied into QueryArgs for the
     * follow-up query.
     */
    private String[] mCursorCols;
    /**
     * Set to TITLE_KEY by getTrackCursor, so rows come back ordered by title key.
     */
    private String mSortOrder;

    /**
     * Creates the instance on the first call while holding the class lock; later calls return it
     * without locking.
     */
    public static SongManager getInstance() {
        if (uniqueInstance == null) {
            synchronized (SongManager.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new SongManager();
                }
            }
        }

        return uniqueInstance;
    }

    /**
     * init uses this context for the album art query and setFullList uses it for the broadcast, so
     * it must be set before a scan finishes.
     */
    public void setContext(Context aContext) {
        ctxt = aContext;
    }

    /**
     * Rebuilds all three maps on every call. Example: songs 1 (artist A, album X), 2 (B, X), 3 (A,
     * Y) give mArtistMap {A: {X: [1], Y: [3]}, B: {X: [2]}}, mAlbumMap {X: [1, 2], Y: [3]}.
     */
    public void setFullList(ArrayList<SongData> aSongList) {
        mFullList = aSongList;
        Log.e(TAG, "fulllist Size >> " + mFullList.size());

        // New maps are assigned instead of clearing the old ones, so anyone still holding the
        // previous maps keeps the previous grouping unchanged.
        mArtistMap = new LinkedHashMap<String, LinkedHashMap<String,
                ArrayList<SongData>>>();
        mAlbumMap = new LinkedHashMap<String, ArrayList<SongData>>();
        mFolderMap = new LinkedHashMap<String, ArrayList<SongData>>();
        if (mFullList != null && mFullList.size() > 0) {
            for (SongData data : mFullList) {
                LinkedHashMap<String, ArrayList<SongData>> albumSongsForArtist;
                ArrayList<SongData> albumSongList;
                // A known artist reuses its album map; an album not yet seen under that artist
                // starts a new list.
                if (mArtistMap.containsKey(data.getArtist())) {
                    albumSongsForArtist = mArtistMap.get(data.getArtist());
                    if (albumSongsForArtist.containsKey(data.getAlbum())) {
                        albumSongList = albumSongsForArtist.get(data.getAlbum());
                    } else {
                        albumSongList = new ArrayList<SongData>();
                    }
                } else {
                    albumSongsForArtist = new LinkedHashMap<String,
                            ArrayList<SongData>>();
                    albumSongList = new ArrayList<SongData>();
                }
                albumSongList.add(data);
                // Re-putting an existing key only replaces the value with the same list, and a
                // LinkedHashMap keeps the key in its first-insertion position.
                albumSongsForArtist.put(data.getAlbum(), albumSongList);
                mArtistMap.put(data.getArtist(), albumSongsForArtist);

                ArrayList<SongData> songList;
                // Album grouping ignores the artist, so equal album strings from different artists
                // merge into one list.
                if (mAlbumMap.containsKey(data.getAlbum())) {
                    songList = mAlbumMap.get(data.getAlbum());
                } else {
                    songList = new ArrayList<SongData>();
                }
                songList.add(data);
                mAlbumMap.put(data.getAlbum(), songList);

                ArrayList<SongData> folderList;
                // Folder keys are whatever getDirpath returns; init passes the DATA column value
                // into that field.
                if (mFolderMap.containsKey(data.getDirpath())) {
                    folderList = mFolderMap.get(data.getDirpath());
                } else {
                    folderList = new ArrayList<SongData>();
                }
                folderList.add(data);
                mFolderMap.put(data.getDirpath(), folderList);
            }
        }

        // The broadcast is sent even for an empty list, so receivers are told to refresh to an
        // empty library.
        ctxt.sendBroadcast(new Intent("com.zenretia.klistenplayer.send.refreshlist"));
    }

    /**
     * Sets the projection and the context, then starts the library query; its rows arrive in
     * onQueryComplete. The index notes are informational, because init looks columns up by name.
     */
    public void startScan(Context aContext) {
        mCursorCols = new String[] {
                "_id",                                      /* 0 */
                MediaStore.Audio.AudioColumns.ARTIST,       /* 1 */
                MediaStore.Audio.AudioColumns.TITLE,        /* 2 */
                MediaStore.Audio.AudioColumns.ALBUM,        /* 3 */
                MediaStore.Audio.AudioColumns.ALBUM_ID,     /* 4 */
                MediaStore.Audio.AudioColumns.DATA,         /* 5 */
                MediaStore.Audio.AudioColumns.DURATION,     /* 6 */
                MediaStore.Audio.AudioColumns.TRACK         /* 7 */
        };

        // The context is stored before the query starts because init needs it when the results
        // arrive.
        setContext(aContext);
        // Callbacks of an AsyncQueryHandler run on the thread whose Looper it was created on.
        mTrackQueryHandler = new TrackQueryHandler(aContext.getContentResolver());
        // No filter and async true, so this returns null and the rows arrive in onQueryComplete.
        getTrackCursor(mTrackQueryHandler, null, true);
    }

    /**
     * Builds the selection and sort order and passes them to doQuery. It returns a cursor only in
     * the synchronous case and null otherwise, and throws IllegalArgumentException for a null
     * handler.
     */
    private Cursor getTrackCursor(TrackQueryHandler queryhandler, String filter, boolean async) {
        if (queryhandler == null) {
            throw new IllegalArgumentException();
        }

        // get sortOrder
        mSortOrder = MediaStore.Audio.Media.TITLE_KEY;

        // selection
        StringBuilder selection = new StringBuilder();
        // Rows must have a non-empty title and a nonzero IS_MUSIC flag, joined with AND.
        selection.append(MediaStore.Audio.AudioColumns.TITLE + " != ''");
        selection.append(" AND " + MediaStore.Audio.Media.IS_MUSIC + " != 0");

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // A non-empty filter is URI-encoded and added as a "filter" query parameter; startScan
        // passes null, so this step is skipped there.
        if (!TextUtils.isEmpty(filter)) {
            uri = uri.buildUpon().appendQueryParameter("filter", Uri.encode(filter)).build();
        }

        return queryhandler.doQuery(uri, mCursorCols, selection.toString(),
                null, mSortOrder, async);
    }

    /**
     * Turns the cursor into SongData and passes the result to setFullList. The given cursor and
     * the album art cursor are always closed. If an exception is thrown after songList is created,
     * the rows read so far are still passed on.
     */
    private void init(Cursor cursor, boolean async) {
        ArrayList<SongData> songList = null;
        Cursor albumArtCursor = null;
        try {
            String[] albumArtProjection = new String[] {
                    MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART
            };
            // Queried once per init call, then searched from the top for each song, so the work
            // grows with songs times albums.
            albumArtCursor = ctxt.getContentResolver().query(
                    MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumArtProjection, null, null, null);

            songList = new ArrayList<SongData>();
            // A null or empty cursor leaves songList empty, and that empty list still reaches
            // setFullList.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    String title = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String artist = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String album = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    String dirPath = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.DATA));

                    long albumId = cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    long duration = cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Audio.Media.DURATION));
                    int track = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Audio.Media.TRACK));

                    // Stays null when the album cursor is empty or no album row matches albumId.
                    String albumArt = null;
                    if (albumArtCursor != null && albumArtCursor.getCount()>0) {
                        // Rewinds for each song, because the previous search left the cursor at
                        // its match or past the last row.
                        albumArtCursor.moveToFirst();
                        do {
                            long albumRowId = albumArtCursor.getLong(albumArtCursor
                                    .getColumnIndex(MediaStore.Audio.Albums._ID));
                            if(albumRowId == albumId) {
                                albumArt = albumArtCursor.getString(albumArtCursor
                                        .getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                                break;
                            }
                        } while(albumArtCursor.moveToNext());
                    }

                    // The DATA column value is passed as the dirPath argument, and the last
                    // argument is false for every song.
                    SongData song = new SongData(id, title, artist, album, dirPath, albumArt, albumId,
                            duration, track, false);

                    songList.add(song);
                }
            }
        } catch (Exception e) {
            // An exception ends the row loop early; finally still closes both cursors.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (albumArtCursor != null) {
                albumArtCursor.close();
            }
        }

        // songList is null only when something threw before it was created, and then nothing is
        // published.
        if (songList != null) {
            setContext(ctxt);
            setFullList(songList);
        }
    }

    /**
     * Runs the track query through AsyncQueryHandler and feeds each result to init. The first pass
     * uses token 0 and a QueryArgs cookie; the follow-up uses token 1 and a null cookie.
     */
    private class TrackQueryHandler extends AsyncQueryHandler {

        TrackQueryHandler(ContentResolver res) {
            super(res);
        }

        /**
         * With async false, returns the cursor from MusicUtils.query; with async true, queues the
         * query and returns null immediately.
         */
        public Cursor doQuery(Uri uri, String[] projection,
                String selection, String[] selectionArgs,
                String orderBy, boolean async) {
            if (async) {
                // Start an async query; the query without the limit
                // parameter follows in onQueryComplete.
                Uri limituri = uri.buildUpon()
                        .appendQueryParameter("limit", "").build();
                // QueryArgs keeps the URI without the limit parameter, together with the other
                // arguments, so the follow-up query can reuse them unchanged.
                QueryArgs args = new QueryArgs();
                args.uri = uri;
                args.projection = projection;
                args.selection = selection;
                args.selectionArgs = selectionArgs;
                args.orderBy = orderBy;

                // Token 0 marks the first pass; onQueryComplete checks it, along with the cookie,
                // to decide whether to query again.
                startQuery(0, args, limituri, projection, selection, selectionArgs,
                        orderBy);
                return null;
            }
            return MusicUtils.query(ctxt, uri, projection, selection, selectionArgs,
                    orderBy);
        }

        /**
         * Example: a first pass of 150 rows is published by init, then a token 1 query runs and
         * its result replaces the lists in a second setFullList. A first pass of 40 rows is
         * published once and nothing follows.
         */
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

            if (cursor != null) {
                Log.e(TAG, "query complete: "
                        + cursor.getCount());
            }
            // A second query runs only after token 0 with a cookie set and at least 100 rows. Token
            // 1 has a null cookie, so it can never start another query. This is decided before
            // init, which closes the cursor.
            boolean requery = token == 0 && cookie != null && cursor != null
                    && cursor.getCount() >= 100;

            // The async flag is cookie != null, and the token 1 query passes a null cookie.
            init(cursor, cookie != null);

            if (requery) {
                // The only non-null cookie this handler gives startQuery is the QueryArgs built in
                // doQuery, so this cast matches what was stored.
                QueryArgs args = (QueryArgs) cookie;

                // cookie !=null, 즉 async query를 사용한다면
                // 첫 100 결과를 얻은 후에 limit 없이 재 쿼리한다
                startQuery(1, null, args.uri, args.projection, args.selection,
                        args.selectionArgs, args.orderBy);
            }
        }

        /**
         * Holder for the first query's arguments, carried as the startQuery cookie.
         */
        class QueryArgs {
            public Uri uri;
            public String[] projection;
            public String selection;
            public String[] selectionArgs;
            public String orderBy;
        }
    }
}
