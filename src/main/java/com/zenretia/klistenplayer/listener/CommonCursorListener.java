/*
 * Declares callbacks to hand over a track cursor and to set or read the current cursor.
 */
package com.zenretia.klistenplayer.listener;

import android.database.Cursor;

public interface CommonCursorListener {

    public void receivedTrackCursor(Cursor cursor);

    public void setCurrentCursor(Cursor cursor);

    public Cursor getCurrentCursor();
}
