/*
 * Declares the calls that screens make on the playback service: queue setup and removal, transport
 * controls, position and duration, current-song metadata, and the shuffle and repeat modes. Every
 * method declares RemoteException, as Binder interfaces do, so callers wrap each call in
 * try/catch. Stub is the base the service implements; it registers itself under DESCRIPTOR so that
 * asInterface can find it.
 */
package com.zenretia.klistenplayer.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of PlayerService, written by hand in the shape an AIDL file would generate.
 * The service runs in the app's own process, so Stub.asInterface hands back the local object.
 * Shuffle modes: 0 none, 1 normal, 2 auto. Repeat modes: 0 none, 1 current, 2 all.
 */
public interface IPlayerService extends IInterface {

    void open(long[] list, int position) throws RemoteException;
    int getQueuePosition() throws RemoteException;
    int removeTrack(long id) throws RemoteException;
    boolean isPlaying() throws RemoteException;
    void stop() throws RemoteException;
    void pause() throws RemoteException;
    void play() throws RemoteException;
    void prev(boolean force) throws RemoteException;
    void next() throws RemoteException;
    int duration() throws RemoteException;
    int position() throws RemoteException;
    long seek(long pos) throws RemoteException;
    String getTrackName() throws RemoteException;
    String getAlbumName() throws RemoteException;
    long getAlbumId() throws RemoteException;
    String getArtistName() throws RemoteException;
    long getAudioId() throws RemoteException;
    String getPath() throws RemoteException;
    int getShuffleMode() throws RemoteException;
    void setShuffleMode(int shufflemode) throws RemoteException;
    int getRepeatMode() throws RemoteException;
    void setRepeatMode(int repeatmode) throws RemoteException;

    abstract class Stub extends Binder implements IPlayerService {
        private static final String DESCRIPTOR = "com.zenretia.klistenplayer.service.IPlayerService";

        public Stub() {
            // Registers this object so that queryLocalInterface(DESCRIPTOR) on it returns the
            // object itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlayerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder with no local IPlayerService under DESCRIPTOR yields null, just as a null
            // binder does.
            return (iin instanceof IPlayerService) ? (IPlayerService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
