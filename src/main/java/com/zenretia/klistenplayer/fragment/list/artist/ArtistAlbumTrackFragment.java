/*
 * Queries MediaStore for one artist's tracks, optionally narrowed to one album, through the query
 * handler of the adapter inherited from BaseTrackFragment. The KEY_KEYWORD argument picks the
 * mode: when it is absent the page lists all the artist's songs, and when it is present it is
 * matched against the ALBUM column. mCursor and adapter belong to the base class, so the add-all
 * button checks mCursor before reading it. setSongCount writes the count text to both headers,
 * since only the header for the current mode is visible.
 */
package com.zenretia.klistenplayer.fragment.list.artist;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenretia.klistenplayer.constant.ConstKey;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.databinding.FragmentArtistAlbumTrackBinding;
import com.zenretia.klistenplayer.fragment.BaseTrackFragment;
import com.zenretia.klistenplayer.manager.SongManager;

/**
 * The songs of one album of an artist (with the album header), or all the artist's songs (with
 * the song-count header) when no album is given. Play all, add all to a playlist, a tap plays
 * from that song, a row's button adds its song to a playlist.
 */
public class ArtistAlbumTrackFragment extends BaseTrackFragment {

    /**
     * Argument keys, package-visible so ArtistMainFragment can fill them in.
     */
    static final String KEY_KEYWORD = "key_keyword";
    static final String KEY_ALBUM_ART = "key_album_art";

    /**
     * Projection of the track query: id, title, artist, album and duration.
     */
    private final String[] mCols = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION};

    private FragmentArtistAlbumTrackBinding binding;
    private String mTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentArtistAlbumTrackBinding.inflate(inflater, container, false);
        Bundle args = getArguments();
        String artist = args.getString(ConstKey.KEY_ARTIST_NM);
        String keyword = args.getString(KEY_KEYWORD);
        // The artist is bound as a ? argument, so names containing quotes need no escaping.
        String where = MUSIC_WHERE + " AND " + MediaStore.Audio.Media.ARTIST + " = ?";
        String[] whereArgs;
        if (keyword == null) {
            SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.ARTIST_ALLSONG;
            mTitle = artist;
            // All-songs mode hides the album header and keeps the song-count header.
            binding.viewHeaderAlbum.getRoot().setVisibility(View.GONE);
            whereArgs = new String[]{artist};
        } else {
            SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.ARTIST_ALBUM_SONG;
            mTitle = args.getString(ConstKey.KEY_ALBUM_NM);
            binding.viewHeaderAllsong.getRoot().setVisibility(View.GONE);
            binding.viewHeaderAlbum.tvAlbumNm.setText(mTitle);
            binding.viewHeaderAlbum.tvArtistNm.setText(artist);
            String art = args.getString(KEY_ALBUM_ART);
            // decodeFile gives null for a path it cannot decode, and the header then keeps its
            // layout image.
            Bitmap bm = art == null ? null : BitmapFactory.decodeFile(art);
            if (bm != null) binding.viewHeaderAlbum.ivAlbumArt.setImageBitmap(bm);
            where += " AND " + MediaStore.Audio.Media.ALBUM + " = ?";
            whereArgs = new String[]{artist, keyword};
        }

        initTrackList(binding.lv);
        binding.btnPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play all goes through the same path as a tap on row 0.
                onItemClicked(0);
            }
        });
        binding.btnAddAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing before a cursor exists or when it has no rows.
                if (mCursor == null || mCursor.getCount() == 0) return;
                getBaseActivity().addAllPlayListDialog(mTitle, audioIds(mCursor));
            }
        });
        // Results are sorted by track number, then by title key.
        adapter.getQueryHandler().doQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mCols, where, whereArgs,
                MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY, true);
        return binding.getRoot();
    }

    /**
     * The _id of every row of a track cursor.
     */
    public static long[] audioIds(Cursor c) {
        // One slot per row; an empty cursor gives an empty array.
        long[] ids = new long[c.getCount()];
        int idx = c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        for (int i = 0; i < ids.length; i++) {
            // Moves the cursor itself, which is left on the last row; for 3 rows the result holds
            // the ids of rows 0, 1 and 2 in that order.
            c.moveToPosition(i);
            ids[i] = c.getLong(idx);
        }
        return ids;
    }

    @Override
    protected void setSongCount(String cnt) {
        // Both headers get the text; the one hidden in this mode simply goes unseen.
        binding.tvAlbumSongCnt.setText(cnt);
        binding.viewHeaderAllsong.tvSongCnt.setText(cnt);
    }
}
