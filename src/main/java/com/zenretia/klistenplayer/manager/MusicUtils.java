/*
 * Keeps one shared IPlayerService reference, sService, which ServiceBinder sets when PlayerService
 * connects; the playback helpers call through it and check it for null first. bindToService starts
 * the service and binds to it, recording each binding in sConnectionMap until unbindFromService
 * removes it. The playAll variants turn a song list or cursor into an id array, hand it to the
 * service's open and play, then open PlaybackActivity. The remaining helpers read and change
 * MediaStore through query, which gives null instead of throwing when the provider does not
 * support the operation.
 */
package com.zenretia.klistenplayer.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.View;

import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.activity.PlaybackActivity;
import com.zenretia.klistenplayer.service.IPlayerService;
import com.zenretia.klistenplayer.service.PlayerService;
import com.zenretia.klistenplayer.vo.SongData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Client side of PlayerService for the screens: binding, queueing songs, the current state, and
 * small media-library helpers.
 */
public class MusicUtils {

    private static final String TAG = MusicUtils.class.getSimpleName();

    public interface Defs {
    }

    /**
     * Set on connect and cleared on disconnect or when the last binding is undone; while it is
     * null, no call can reach the player.
     */
    public static IPlayerService sService = null;
    /**
     * The key is the ContextWrapper made for each bind call, so two binds from the same Context
     * get separate entries and separate tokens.
     */
    private static final HashMap<Context, ServiceBinder> sConnectionMap = new HashMap<>();
    private static Bitmap sDefaultArtwork = null;

    /**
     * Opaque handle: its wrapper is the key that unbindFromService looks up in sConnectionMap.
     */
    public static class ServiceToken {
        ContextWrapper mWrappedContext;

        ServiceToken(ContextWrapper context) {
            mWrappedContext = context;
        }
    }

    /**
     * Wraps the caller's connection so that sService is set before the caller's onServiceConnected
     * runs, and is cleared only after the caller's onServiceDisconnected.
     */
    private static class ServiceBinder implements ServiceConnection {
        private final ServiceConnection mCallback;

        ServiceBinder(ServiceConnection callback) {
            mCallback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            sService = IPlayerService.Stub.asInterface(service);
            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
            }
            sService = null;
        }
    }

    /** Starts PlayerService and binds to it; null when the bind fails. */
    public static ServiceToken bindToService(Context context, ServiceConnection callback) {
        ContextWrapper cw = new ContextWrapper(context);
        // bindService below passes flag 0, which does not create the service, so the service is
        // started here first; a started service outlives the binding.
        cw.startService(new Intent(cw, PlayerService.class));
        ServiceBinder sb = new ServiceBinder(callback);
        // Only a successful bind is recorded; a failed one leaves sConnectionMap unchanged.
        if (cw.bindService(new Intent(cw, PlayerService.class), sb, 0)) {
            sConnectionMap.put(cw, sb);
            return new ServiceToken(cw);
        }
        KPLog.e(TAG, "Failed to bind to service");
        return null;
    }

    /** Unbinds one token; a null or already unbound token is ignored. */
    public static void unbindFromService(ServiceToken token) {
        if (token == null) {
            return;
        }
        ServiceBinder sb = sConnectionMap.remove(token.mWrappedContext);
        if (sb == null) {
            return;
        }
        token.mWrappedContext.unbindService(sb);
        // Other screens may still be bound, so the shared reference is dropped only together with
        // the last binding.
        if (sConnectionMap.isEmpty()) {
            sService = null;
        }
    }

    public static Cursor query(Context context, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        // Providers that reject the query throw UnsupportedOperationException; callers here treat
        // the resulting null as no rows.
        try {
            return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (UnsupportedOperationException ex) {
            return null;
        }
    }

    /**
     * Copies each SongData id in list order, so position indexes the same song in the id array.
     */
    public static void playAll(Context context, ArrayList<SongData> list, int position, boolean forceShuffle) {
        long[] ids = new long[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i).id;
        }
        playAll(context, ids, position, forceShuffle);
    }

    public static void playAll(Context context, Cursor cursor, int position) {
        playAll(context, getSongListForCursor(cursor), position, false);
    }

    /**
     * Position -1 together with forceShuffle turns shuffle on and lets the service's open pick the
     * starting song at random.
     */
    public static void shuffleAll(Context context, Cursor cursor) {
        playAll(context, getSongListForCursor(cursor), -1, true);
    }

    // Playlist member rows carry the song in audio_id (their _id is the membership row).
    private static long[] getSongListForCursor(Cursor cursor) {
        if (cursor == null) {
            return new long[0];
        }
        // A cursor without audio_id must have _id; otherwise getColumnIndexOrThrow throws
        // IllegalArgumentException.
        int col = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
        if (col < 0) {
            col = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        }
        long[] ids = new long[cursor.getCount()];
        // Stops at the first row that moveToPosition cannot reach; any slots after it keep 0.
        for (int i = 0; i < ids.length && cursor.moveToPosition(i); i++) {
            ids[i] = cursor.getLong(col);
        }
        return ids;
    }

    /** Queues the songs, starts at position (a random one when shuffling) and opens the player. */
    private static void playAll(Context context, long[] ids, int position, boolean forceShuffle) {
        // With an empty queue or no service connection, nothing is started and no screen opens.
        if (ids.length == 0 || sService == null) {
            return;
        }
        try {
            if (forceShuffle) {
                // Shuffle mode 1 stays on in the service after this call returns.
                sService.setShuffleMode(1);
                position = -1;
            }
            // open stores the queue and starts at position. A position outside 0..length-1 falls
            // back to a random index with shuffle on, else to 0; for example, -1 for 3 ids with
            // shuffle off starts at 0.
            sService.open(ids, position);
            sService.play();
        } catch (RemoteException ex) {
            // A failed remote call skips opening PlaybackActivity.
            return;
        }
        Intent intent = new Intent(context, PlaybackActivity.class);
        // Starting an activity from a non-Activity context, such as a service, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static long getCurrentAudioId() {
        if (sService != null) {
            try {
                // Also -1 when the service has no current song, because its getAudioId checks the
                // queue bounds.
                return sService.getAudioId();
            } catch (RemoteException ex) {
            }
        }
        return -1;
    }

    public static boolean isPlaying() {
        try {
            return sService != null && sService.isPlaying();
        } catch (RemoteException ex) {
            return false;
        }
    }

    public static void stop() {
        if (sService != null) {
            try {
                sService.stop();
            } catch (RemoteException ex) {
            }
        }
    }

    /** Shows the now-playing button only while a song is queued. */
    public static void updateNowPlaying(View view) {
        if (view != null) {
            // getCurrentAudioId gives -1 both with no service and with no current song, which
            // hides the view in either case.
            view.setVisibility(getCurrentAudioId() >= 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** secs as m:ss, or h:mm:ss from one hour on. */
    public static String makeTimeString(Context context, long secs) {
        // Example: 3725 gives 1:02:05 and 125 gives 2:05. Locale.US keeps ASCII digits whatever
        // the device locale is.
        if (secs >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", secs / 3600, (secs / 60) % 60, secs % 60);
        }
        return String.format(Locale.US, "%d:%02d", secs / 60, secs % 60);
    }

    // The screens have no scanner spinner or database-error panel: these only log.
    public static void setSpinnerState(Activity activity) {
        KPLog.d(TAG, "media scanner state changed");
    }

    public static void displayDatabaseError(Activity activity) {
        KPLog.e(TAG, "media library not available");
    }

    public static void hideDatabaseError(Activity activity) {
    }

    /** Takes the songs off the queue, then deletes their library rows and their files. */
    public static void deleteTracks(Context context, long[] list) {
        String[] cols = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA};
        for (long id : list) {
            // Each id is looked up, taken off the queue and deleted on its own, so an id missing
            // from the library still leaves the queue.
            String[] args = {String.valueOf(id)};
            Cursor c = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols,
                    MediaStore.Audio.Media._ID + "=?", args, null);
            // The file path must be read before the row is deleted, because the DATA column is
            // gone afterwards.
            String path = null;
            if (c != null) {
                if (c.moveToFirst()) {
                    path = c.getString(1);
                }
                c.close();
            }
            if (sService != null) {
                try {
                    // If this was the current song, the service moves on before the song's library
                    // row disappears.
                    sService.removeTrack(id);
                } catch (RemoteException ex) {
                }
            }
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media._ID + "=?", args);
            // A failed file delete is only logged; by then the library row is already gone.
            if (path != null && !new File(path).delete()) {
                KPLog.e(TAG, "Failed to delete file " + path);
            }
        }
    }

    public static Bitmap getArtwork(Context context, long songId, long albumId) {
        return getArtwork(context, songId, albumId, true);
    }

    /**
     * The album's art from the media library (the song's album when albumId is below 0); when
     * there is none, the default artwork if allowDefault, else null.
     */
    public static Bitmap getArtwork(Context context, long songId, long albumId, boolean allowDefault) {
        // Only needed when no album id is given: the song's row supplies ALBUM_ID. For example,
        // songId 42 with albumId -1 first reads that song's album.
        if (albumId < 0 && songId >= 0) {
            Cursor c = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.ALBUM_ID}, MediaStore.Audio.Media._ID + "=?",
                    new String[]{String.valueOf(songId)}, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    albumId = c.getLong(0);
                }
                c.close();
            }
        }
        if (albumId >= 0) {
            Cursor c = query(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Albums.ALBUM_ART}, MediaStore.Audio.Albums._ID + "=?",
                    new String[]{String.valueOf(albumId)}, null);
            String art = null;
            if (c != null) {
                if (c.moveToFirst()) {
                    art = c.getString(0);
                }
                c.close();
            }
            // With no ALBUM_ART path, or when the file cannot be decoded, the code drops through
            // to the default below.
            Bitmap bm = art == null ? null : BitmapFactory.decodeFile(art);
            if (bm != null) {
                return bm;
            }
        }
        return allowDefault ? getDefaultArtwork() : null;
    }

    // A plain grey square stands for a song without album art.
    private static synchronized Bitmap getDefaultArtwork() {
        // Built once and then shared by every caller, so callers must not recycle or draw on it.
        // synchronized keeps two threads from building it twice.
        if (sDefaultArtwork == null) {
            sDefaultArtwork = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            sDefaultArtwork.eraseColor(Color.DKGRAY);
        }
        return sDefaultArtwork;
    }
}
