package com.zenretia.klistenplayer.listener;

/**
 * Playlist row callbacks: delete or open a playlist, play or remove one of its songs.
 */
public interface OnMyListEventListener {
    public void onDelClicked(long id, String title);
    public void onMyListClicked(long id);
    public void onMyListTrackClicked(int index);
    public void onMyListTrackDelClicked(int index, String title);
}
