/*
 * Plays a queue of MediaStore audio ids. open installs the queue; goTo and openCurrentAndPlay move
 * to a position, read that song's library row and start the player; nextPosition then precomputes
 * the following position into pm.mNextPlayPos. The player reports back through mPlayerHandler,
 * which jumps to that precomputed position when a song ends. mHistory, together with the shuffle
 * and repeat modes, decides each next and previous position, and every track or play-state change
 * is broadcast with the current id and playing flag.
 */
package com.zenretia.klistenplayer.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;

import com.pelbedex.android.ovenmediaplayer.OvenMediaPlayer;
import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.manager.PlayerManager;

import java.util.ArrayList;
import java.util.Random;

/**
 * Music playback service. The engines live in PlayerManager, which this service creates through
 * initPlayer and drives: the queue is kept in PlayerManager's public fields, and the player's
 * messages come back to mPlayerHandler. Track and play-state changes are broadcast to the
 * playback screen.
 */
public class PlayerService extends Service {

    private static final String TAG = PlayerService.class.getSimpleName();

    public static final String META_CHANGED = "com.zenretia.klistenplayer.metachanged";
    public static final String PLAYSTATE_CHANGED = "com.zenretia.klistenplayer.playstatechanged";

    public static final int SHUFFLE_NONE = 0;
    public static final int REPEAT_NONE = 0;
    public static final int REPEAT_CURRENT = 1;
    public static final int REPEAT_ALL = 2;

    // Projection PlayerManager uses to find a song's file; the service reads the rest of the row.
    public static String[] mCursorCols = new String[]{
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DURATION
    };

    /**
     * The queue itself lives in this singleton's fields, so every queue change here goes through
     * pm.
     */
    private final PlayerManager pm = PlayerManager.getInstance();
    private final Random mRandom = new Random();
    // Queue positions in the order they were played; used by shuffle and by prev.
    private final ArrayList<Integer> mHistory = new ArrayList<>();
    private int mShuffleMode = SHUFFLE_NONE;
    private int mRepeatMode = REPEAT_NONE;
    /**
     * Set when a song should start before the player has finished its init; message 9 clears it
     * and starts that song.
     */
    private boolean mStartWhenReady = false;
    /**
     * Not reference-counted, so one release frees it however many times it was acquired.
     */
    private PowerManager.WakeLock mWakeLock;

    private String mTitle, mArtist, mAlbum, mPath;
    private long mAlbumId = -1;
    /**
     * The library DURATION of the current row; duration() falls back to it while the player
     * reports none.
     */
    private int mRowDuration = 0;

    /**
     * Bound to the main looper, so the player's messages change the queue on the main thread.
     */
    private final Handler mPlayerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9: // the native player finished its init (and was reset)
                    if (mStartWhenReady) {
                        mStartWhenReady = false;
                        openCurrentAndPlay();
                    }
                    break;
                case 7: // the song ended and a next one is queued
                    // mNextPlayPos was computed when this song opened; a value of -1 there makes
                    // goTo do nothing.
                    goTo(pm.mNextPlayPos);
                    break;
                case 8: // the song ended with nothing after it: stay awake until it is handled
                    // A timed acquire: the lock lets go by itself after 30 seconds if case 2 never
                    // releases it.
                    mWakeLock.acquire(30000);
                    break;
                case 1:
                    // Only the player is stopped here; mPlayPos and the queue are left as they
                    // are.
                    pm.stopPlayer();
                    notifyChange(PLAYSTATE_CHANGED);
                    break;
                case 2:
                    if (mWakeLock.isHeld()) {
                        mWakeLock.release();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        KPLog.d(TAG, "onCreate");
        // Created before the handler is registered, because handler cases 2 and 8 use it.
        mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        mWakeLock.setReferenceCounted(false);
        pm.initPlayer(this);
        pm.setHandler(mPlayerHandler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: after killing the service, the system recreates it, which runs onCreate and
        // inits the player again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        KPLog.d(TAG, "onDestroy");
        pm.destroyPlayer();
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        super.onDestroy();
    }

    private void notifyChange(String what) {
        Intent i = new Intent(what);
        // The id extra is -1 when the queue has no current song.
        i.putExtra("id", getAudioId());
        i.putExtra("playing", isPlaying());
        sendBroadcast(i);
    }

    private long getAudioId() {
        // Bounded by mPlayListLen, not by the array's length, because removeTrack keeps the old
        // array size.
        return (pm.mPlayPos >= 0 && pm.mPlayPos < pm.mPlayListLen) ? pm.mPlayingIdList[pm.mPlayPos] : -1;
    }

    // True from the start request until pause, stop or the end; false when the prepare failed.
    private boolean isPlaying() {
        OvenMediaPlayer p = pm.getPlayer();
        if (p == null || !pm.isSupposedToBePlaying()) {
            return false;
        }
        int s = p.getStatus();
        return s == OvenMediaPlayer.OVEN_STATUS_PREPARING || s == OvenMediaPlayer.OVEN_STATUS_PREPARED
                || s == OvenMediaPlayer.OVEN_STATUS_PLAY || s == OvenMediaPlayer.OVEN_STATUS_BUFFERING;
    }

    private void readCurrentRow() {
        // Cleared first, so a song missing from the library leaves null and -1 instead of the
        // previous song's values.
        mTitle = mArtist = mAlbum = mPath = null;
        mAlbumId = -1;
        mRowDuration = 0;
        long id = getAudioId();
        if (id < 0) {
            return;
        }
        Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mCursorCols,
                MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(id)}, null);
        if (c == null) {
            return;
        }
        try {
            if (c.moveToFirst()) {
                // The indexes follow mCursorCols: 1 artist, 2 album, 3 title, 4 data, 5 album id,
                // 6 duration.
                mArtist = c.getString(1);
                mAlbum = c.getString(2);
                mTitle = c.getString(3);
                mPath = c.getString(4);
                mAlbumId = c.getLong(5);
                mRowDuration = c.getInt(6);
            }
        } finally {
            c.close();
        }
    }

    private void openCurrentAndPlay() {
        readCurrentRow();
        // Not added again when it equals the last entry, so repeat-current, a repeated call from
        // handler case 9, or a step back through prev adds no duplicate.
        if (mHistory.isEmpty() || mHistory.get(mHistory.size() - 1) != pm.mPlayPos) {
            mHistory.add(pm.mPlayPos);
        }
        if (pm.isInitialized()) {
            // stop and reset first: the player takes a new source only when idle
            pm.stopPlayer();
            pm.startPlayer();
        } else {
            // The player is not ready yet; handler case 9 calls this method again once the init
            // completes.
            mStartWhenReady = true;
        }
        // Computed after the history update, so shuffle already counts the current song as played.
        pm.mNextPlayPos = nextPosition(false);
        notifyChange(META_CHANGED);
    }

    /**
     * The position that follows the current one; -1 when the queue is over. force (the user's
     * "next") wraps around and skips the repeat-current rule.
     */
    private int nextPosition(boolean force) {
        int len = pm.mPlayListLen;
        if (len <= 0) {
            return -1;
        }
        if (mRepeatMode == REPEAT_CURRENT && !force) {
            return pm.mPlayPos;
        }
        if (mShuffleMode != SHUFFLE_NONE) {
            // Shuffle picks among positions not yet in mHistory; for example, len 4 with history
            // [0,2] gives {1,3}.
            ArrayList<Integer> left = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                if (!mHistory.contains(i)) {
                    left.add(i);
                }
            }
            if (left.isEmpty()) {
                if (mRepeatMode != REPEAT_ALL && !force) {
                    return -1;
                }
                // Every position has been played: a new round may pick any position except the
                // current one, unless that is the only one.
                for (int i = 0; i < len; i++) {
                    if (i != pm.mPlayPos || len == 1) {
                        left.add(i);
                    }
                }
            }
            return left.get(mRandom.nextInt(left.size()));
        }
        // Sequential order: len 3 at position 2 gives -1, or 0 with repeat-all or force.
        if (pm.mPlayPos < len - 1) {
            return pm.mPlayPos + 1;
        }
        return (mRepeatMode == REPEAT_ALL || force) ? 0 : -1;
    }

    private void goTo(int pos) {
        // A -1 from nextPosition means the queue is over, and nothing changes.
        if (pos < 0) {
            return;
        }
        if (pos != pm.mPlayPos && mHistory.contains(pos)) {
            mHistory.clear();   // a new round of shuffle starts from here
        }
        pm.mPlayPos = pos;
        openCurrentAndPlay();
    }

    private final IPlayerService.Stub mBinder = new IPlayerService.Stub() {

        @Override
        public void open(long[] list, int position) {
            if (list == null || list.length == 0) {
                return;
            }
            // A copy, so later writes to the caller's array do not change the queue.
            pm.mPlayingIdList = list.clone();
            pm.mPlayListLen = list.length;
            mHistory.clear();
            // Reset to -1 so that the chosen position always counts as a move; with the history
            // just cleared, it is never treated as replayed.
            pm.mPlayPos = -1;
            // An out-of-range position picks a random start with shuffle on, else 0; for example,
            // -1 for 5 songs with shuffle off gives 0.
            goTo(position >= 0 && position < list.length ? position
                    : (mShuffleMode != SHUFFLE_NONE ? mRandom.nextInt(list.length) : 0));
        }

        @Override
        public int getQueuePosition() {
            return pm.mPlayPos;
        }

        @Override
        public int removeTrack(long id) {
            int removed = 0;
            int newPos = pm.mPlayPos;
            long[] list = new long[pm.mPlayListLen];
            boolean current = false;
            // Packs the kept ids toward the front and moves the position back once for each
            // removed entry before it. Example: [A,B,A,C] at position 2, removing A, gives [B,C]
            // with removed 2 and newPos 1, which now holds C.
            for (int i = 0; i < pm.mPlayListLen; i++) {
                if (pm.mPlayingIdList[i] == id) {
                    removed++;
                    current |= (i == pm.mPlayPos);
                    if (i < pm.mPlayPos) {
                        newPos--;
                    }
                } else {
                    list[i - removed] = pm.mPlayingIdList[i];
                }
            }
            // The id is not in the queue: nothing changes and 0 is returned.
            if (removed == 0) {
                return 0;
            }
            // Read before the queue changes, to decide below whether the replacement song should
            // start playing.
            boolean wasPlaying = isPlaying();
            pm.mPlayingIdList = list;
            pm.mPlayListLen -= removed;
            // Clamped for the case where the current song was the last one; the position then
            // moves back to the new last position.
            pm.mPlayPos = Math.min(newPos, pm.mPlayListLen - 1);
            // Shuffle history holds positions, and the positions have just shifted, so it is
            // discarded.
            mHistory.clear();
            // Empty queue: playback stops and the broadcast carries id -1 with cleared metadata.
            if (pm.mPlayListLen == 0) {
                pm.stopPlayer();
                pm.mPlayPos = pm.mNextPlayPos = -1;
                readCurrentRow();
                notifyChange(META_CHANGED);
            } else if (current) {
                if (wasPlaying) {
                    openCurrentAndPlay();
                } else {
                    pm.stopPlayer();
                    readCurrentRow();
                    notifyChange(META_CHANGED);
                }
            }
            // Recomputed in every case, because the positions have shifted.
            if (pm.mPlayListLen > 0) {
                pm.mNextPlayPos = nextPosition(false);
            }
            return removed;
        }

        @Override
        public boolean isPlaying() {
            return PlayerService.this.isPlaying();
        }

        @Override
        public void stop() {
            pm.stopPlayer();
            notifyChange(PLAYSTATE_CHANGED);
        }

        @Override
        public void pause() {
            pm.pausePlayer();
            notifyChange(PLAYSTATE_CHANGED);
        }

        @Override
        public void play() {
            OvenMediaPlayer p = pm.getPlayer();
            if (p == null || pm.mPlayPos < 0) {
                return;
            }
            // A paused player resumes where it was; a stopped or finished one restarts the current
            // song from its start; an already playing one is left alone.
            if (p.getStatus() == OvenMediaPlayer.OVEN_STATUS_PAUSE) {
                pm.resumeMedia();
            } else if (!PlayerService.this.isPlaying()) {
                openCurrentAndPlay();
            }
            notifyChange(PLAYSTATE_CHANGED);
        }

        @Override
        public void prev(boolean force) {
            if (pm.mPlayListLen <= 0) {
                return;
            }
            // Shuffle steps back through mHistory: the last entry, which is the current song, is
            // dropped and the one before it is played. openCurrentAndPlay does not add that entry
            // again, because it is now the last one.
            if (mShuffleMode != SHUFFLE_NONE && mHistory.size() > 1) {
                mHistory.remove(mHistory.size() - 1);
                pm.mPlayPos = mHistory.get(mHistory.size() - 1);
                openCurrentAndPlay();
            } else {
                // Otherwise the previous index is played, wrapping from 0 to the last song.
                goTo(pm.mPlayPos > 0 ? pm.mPlayPos - 1 : pm.mPlayListLen - 1);
            }
        }

        @Override
        public void next() {
            // force lets next wrap past the end and skip repeat-current, so it moves on even where
            // a song end would stop.
            goTo(nextPosition(true));
        }

        @Override
        public int duration() {
            OvenMediaPlayer p = pm.getPlayer();
            int d = (p != null && pm.mPlayPos >= 0) ? p.getDuration() : -1;
            // The player's duration when it is positive, else the library's DURATION while a row
            // is loaded, else -1.
            return d > 0 ? d : (mPath != null ? mRowDuration : -1);
        }

        @Override
        public int position() {
            OvenMediaPlayer p = pm.getPlayer();
            return (p != null && pm.mPlayPos >= 0) ? p.getCurrentPosition() : -1;
        }

        @Override
        public long seek(long pos) {
            OvenMediaPlayer p = pm.getPlayer();
            if (p == null || pm.mPlayPos < 0) {
                return -1;
            }
            // Negative positions are clamped to 0 before seeking.
            p.seekTo((int) Math.max(0, pos));
            return pos;
        }

        @Override
        public String getTrackName() {
            return mTitle;
        }

        @Override
        public String getAlbumName() {
            return mAlbum;
        }

        @Override
        public long getAlbumId() {
            return mAlbumId;
        }

        @Override
        public String getArtistName() {
            return mArtist;
        }

        @Override
        public long getAudioId() {
            return PlayerService.this.getAudioId();
        }

        @Override
        public String getPath() {
            return mPath;
        }

        @Override
        public int getShuffleMode() {
            return mShuffleMode;
        }

        @Override
        public void setShuffleMode(int shufflemode) {
            mShuffleMode = shufflemode;
            // The history restarts from the current song, so the new shuffle round begins without
            // it.
            mHistory.clear();
            if (pm.mPlayPos >= 0) {
                mHistory.add(pm.mPlayPos);
                pm.mNextPlayPos = nextPosition(false);
            }
        }

        @Override
        public int getRepeatMode() {
            return mRepeatMode;
        }

        @Override
        public void setRepeatMode(int repeatmode) {
            mRepeatMode = repeatmode;
            if (pm.mPlayPos >= 0) {
                // The precomputed next position must follow the new mode; for example, switching
                // to repeat-current makes it the current position.
                pm.mNextPlayPos = nextPosition(false);
            }
        }
    };
}
