/*
 * Shows the device's audio in two tabs: folders, built from SongManager's shared folder map, and
 * MediaStore playlists, read through cursors. In the folder tab a folder row opens that folder's
 * sorted song list, and its rows or shuffle header start playback through MusicUtils. In the
 * playlist tab a playlist row opens its members, which can be played, shuffled or removed. Each
 * visibility helper hides every list and header before showing one, and keeps SongManager's
 * curListType in step, with one back button shared by both tabs. Playlist queries run through
 * adapter query handlers, and mReScanHandler queries again after a delete or when a cursor is
 * missing.
 */
package com.zenretia.klistenplayer.activity.list;

import android.Manifest;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.DspMenuActivity;
import com.zenretia.klistenplayer.activity.PlaybackActivity;
import com.zenretia.klistenplayer.adapter.FolderAdapter;
import com.zenretia.klistenplayer.adapter.FolderTrackListAdapter;
import com.zenretia.klistenplayer.adapter.PlaylistAdapter;
import com.zenretia.klistenplayer.adapter.PlaylistDetailAdapter;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.zenretia.klistenplayer.listener.OnMyListEventListener;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.manager.SongManager;
import com.zenretia.klistenplayer.view.AlertDialogUtil;
import com.zenretia.klistenplayer.vo.FolderData;
import com.zenretia.klistenplayer.vo.SongData;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Row events from the playlist adapters arrive through the OnMyListEventListener callbacks below
 * rather than through onItemClick.
 */
public class FolderListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener, OnMyListEventListener {

    /**
     * 폴더 리스트 어뎁터
     */
    private FolderAdapter folderAdapter;

    /**
     * 폴더 곡 리스트 어뎁터
     */
    private FolderTrackListAdapter folderTrackListAdapter;

    /**
     * 플리 어댑터
     */
    private PlaylistAdapter playlistAdapter;

    /**
     * 플리 디테일 어댑터
     */
    private PlaylistDetailAdapter playlistDetailAdapter;

    /**
     * 폴더별 데이터 저장하는 변수
     */
    private LinkedHashMap<String, ArrayList<SongData>> folderMap;

    /**
     * 폴더 리스트
     */
    private ArrayList<FolderData> listFolder;

    /**
     * 폴더 별 리스트 저장하는 변수
     */
    private ArrayList<SongData> listSong;

    /**
     * Header above lv_folder that shows the folder count; only one of it and
     * ll_header_folder_shuffle is visible at a time.
     */
    private View ll_header_folder;
    private TextView tv_folder_cnt;

    private View ll_header_folder_shuffle;
    private TextView tv_folder_nm;
    private TextView tv_folder_song_cnt;

    /**
     * The playlist-tab headers mirror the folder-tab ones: the plain header shows the playlist
     * count and the create row, and the shuffle header shows the open playlist's name and track
     * count.
     */
    private View ll_header_mylist;
    private TextView tv_mylist_cnt;
    private View ll_header_mylist_shuffle;
    private TextView tv_mylist_nm;
    private TextView tv_mylist_song_cnt;

    private LinearLayout tab_folder;
    private LinearLayout tab_mylist;

    private LinearLayout layout_folder;
    private LinearLayout layout_mylist;

    private ListView lv_folder;
    private ListView lv_folder_detail;

    private ListView lv_mylist;
    private ListView lv_mylist_detail;

    private ImageButton btn_menu_btm_song;
    private ImageButton btn_menu_btm_folder;
    private ImageButton btn_menu_btm_dsp;
    private ImageButton btn_menu_btm_artist;
    private ImageButton btn_menu_btm_album;

    private LinearLayout btn_player;
    private LinearLayout btn_back;

    /**
     * Log tag, used with Log.e for every trace in this class.
     */
    private final String TAG = FolderListActivity.class.getName();
    /**
     * Request code matched in onRequestPermissionsResult so that only this activity's storage
     * request triggers init.
     */
    private final int PERMISSIONS_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_folder);
        initBaseViews();

        // Below API 23 permissions are granted at install, so init runs at once; on newer versions
        // init waits for onRequestPermissionsResult when read access is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, scanningPermission, PERMISSIONS_REQUEST);
            } else {
                init();
            }
        } else {
            init();
        }

    }

    /**
     * Called exactly once per activity, either from onCreate or from the permission result,
     * because registering refreshReceiver twice would leave a duplicate registration.
     */
    private void init() {
        registerReceiver(refreshReceiver, new IntentFilter("com.zenretia.klistenplayer.send.refreshlist"));
        // Builds the folder tab from whatever SongManager already holds, so the screen is filled
        // before the scan service sends its refresh broadcast.
        setFolderList(SongManager.getInstance().mFolderMap);
        startScanService();
    }

    private void initBaseViews() {
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        // The back button starts hidden because the screen opens on the top-level folder list;
        // setListVisible and setMyListVisible show it only for a detail list.
        btn_back.setVisibility(View.GONE);

        btn_player = findViewById(R.id.btn_player);
        btn_player.setOnClickListener(this);

        ViewGroup bottomMenu = findViewById(R.id.ll_menu_bottom);
        btn_menu_btm_song = bottomMenu.findViewById(R.id.btn_menu_btm_song);
        btn_menu_btm_folder = bottomMenu.findViewById(R.id.btn_menu_btm_folder);
        btn_menu_btm_dsp = bottomMenu.findViewById(R.id.btn_menu_btm_dsp);
        btn_menu_btm_artist = bottomMenu.findViewById(R.id.btn_menu_btm_artist);
        btn_menu_btm_album = bottomMenu.findViewById(R.id.btn_menu_btm_album);

        btn_menu_btm_song.setOnClickListener(this);
        btn_menu_btm_folder.setOnClickListener(this);
        btn_menu_btm_dsp.setOnClickListener(this);
        btn_menu_btm_artist.setOnClickListener(this);
        btn_menu_btm_album.setOnClickListener(this);

        tab_folder = findViewById(R.id.tab_folder);
        tab_mylist = findViewById(R.id.tab_mylist);

        layout_folder = findViewById(R.id.layout_folder);
        layout_mylist = findViewById(R.id.layout_mylist);

        tab_folder.setOnClickListener(this);
        tab_mylist.setOnClickListener(this);

        ll_header_folder = findViewById(R.id.ll_header_folder);
        // Child views are looked up inside their header rather than on the activity, because both
        // shuffle headers contain a view with the id tv_song_cnt and a lookup on the activity
        // would find only one of them.
        tv_folder_cnt = ll_header_folder.findViewById(R.id.tv_folder_cnt);

        ll_header_folder_shuffle = findViewById(R.id.ll_header_folder_shuffle);
        tv_folder_nm = ll_header_folder_shuffle.findViewById(R.id.tv_folder_nm);
        tv_folder_song_cnt = ll_header_folder_shuffle.findViewById(R.id.tv_song_cnt);

        lv_folder = findViewById(R.id.lv_folder);
        lv_folder_detail = findViewById(R.id.lv_folder_detail);

        folderAdapter = new FolderAdapter(this);
        // The activity is passed twice so the track adapter can report its row buttons back
        // through onFuncClicked.
        folderTrackListAdapter = new FolderTrackListAdapter(this, this);

        lv_folder.setOnItemClickListener(this);
        lv_folder_detail.setOnItemClickListener(this);

        ll_header_folder_shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays every song of the open folder from position 0; the true flag is the only
                // difference from a row tap in onItemClick, which passes false and the tapped
                // index.
                MusicUtils.playAll(FolderListActivity.this, listSong, 0, true);
            }
        });

        ll_header_mylist = findViewById(R.id.ll_header_mylist);
        tv_mylist_cnt = ll_header_mylist.findViewById(R.id.tv_mylist_cnt);
        View rl_row_mylist_create = ll_header_mylist.findViewById(R.id.rl_row_mylist_create);
        rl_row_mylist_create.setOnClickListener(this);

        ll_header_mylist_shuffle = findViewById(R.id.ll_header_mylist_shuffle);
        tv_mylist_nm = ll_header_mylist_shuffle.findViewById(R.id.tv_mylist_nm);
        tv_mylist_song_cnt = ll_header_mylist_shuffle.findViewById(R.id.tv_song_cnt);
        ll_header_mylist_shuffle.setOnClickListener(this);

        // The playlist lists get no item-click listener; their adapters are built in setTabVisible
        // and setPlayDetailList and report taps through the listener callbacks.
        lv_mylist = findViewById(R.id.lv_mylist);
        lv_mylist_detail = findViewById(R.id.lv_mylist_detail);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST) {
            boolean hasPermission = true;
            // Every entry must be granted; one denial keeps init from running, so the folder list
            // stays empty and no refresh receiver is registered. With an empty grantResults array
            // the loop body never runs and init is called.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (!hasPermission) {
                return;
            } else {
                init();
            }
        }
    }

    /**
     * Swaps the playlist cursor into the adapter; when mPlaylistCursor is null a database error is
     * shown and message 0 asks mReScanHandler to query the playlists again after 1000 ms.
     */
    public void initPlaylist(Cursor c) {
        if (playlistAdapter == null) {
            return;
        }
        playlistAdapter.changeCursor(c);
        // The null test is on the mPlaylistCursor field, not on the cursor passed in.
        if (mPlaylistCursor == null) {
            MusicUtils.displayDatabaseError(this);
            mReScanHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            MusicUtils.hideDatabaseError(this);
        }
    }

    /**
     * Same pattern as initPlaylist for the open playlist: the header shows selPlaylistName and the
     * row count of c, and a null mPlaylistTrackCursor schedules message 1 for a track requery
     * after 1000 ms. c must not be null, since its count is read.
     */
    public void initPlayListDetail(Cursor c, boolean async) {
        if (playlistDetailAdapter == null) {
            return;
        }
        playlistDetailAdapter.changeCursor(c);
        tv_mylist_nm.setText(selPlaylistName);
        tv_mylist_song_cnt.setText(getString(R.string.str_song_cnt, String.valueOf(c.getCount())));
        if (mPlaylistTrackCursor == null) {
            MusicUtils.displayDatabaseError(this);
            mReScanHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            MusicUtils.hideDatabaseError(this);
        }
    }

    /**
     * Builds a where clause that drops playlists with an empty name and, for a filter, adds one
     * LIKE per space-separated word. Example: filter "rock live" gives keywords "%rock%" and
     * "%live%" and the clause NAME != '' AND NAME LIKE ? AND NAME LIKE ?, so a name must contain
     * both words.
     */
    public Cursor getPlaylistCursor(AsyncQueryHandler async, String filter) {
        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Audio.Playlists.NAME + " != ''");
        String[] keywords = null;
        if (filter != null) {
            String[] searchWords = filter.split(" ");
            keywords = new String[searchWords.length];
            Collator col = Collator.getInstance();
            col.setStrength(Collator.PRIMARY);
            for (int i = 0; i < searchWords.length; i++) {
                keywords[i] = '%' + searchWords[i] + '%';
            }
            for (int i = 0; i < searchWords.length; i++) {
                where.append(" AND ");
                where.append(MediaStore.Audio.Playlists.NAME + " LIKE ?");
            }
        }
        String whereclause = where.toString();
        // With a handler the query runs in the background and its cursor is delivered to the
        // handler's onQueryComplete, so this path returns null and callers must not use the return
        // value.
        if (async != null) {
            async.startQuery(0, null, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, mCols, whereclause, keywords,
                    MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
            return null;
        }
        // Without a handler the query runs on the calling thread and its cursor is wrapped by
        // mergedCursor, which also updates the playlist count.
        Cursor c = MusicUtils.query(this, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, mCols, whereclause, keywords,
                MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
        return mergedCursor(c);
    }

    /**
     * Puts an empty MatrixCursor with the same mCols columns in front of c, so the merged count
     * equals c's count; for 4 playlists the header reads 4. A null c returns null, and an already
     * merged cursor is returned unchanged without touching the count.
     */
    public Cursor mergedCursor(Cursor c) {
        if (c == null) {
            return null;
        }
        if (c instanceof MergeCursor) {
            // this shouldn't happen
            Log.e(TAG, "Already wrapped");
            return c;
        }
        MatrixCursor autoplaylistscursor = new MatrixCursor(mCols);

        Cursor mergecursor = new MergeCursor(new Cursor[] { autoplaylistscursor, c });
        Log.e(TAG, "cursor size > " + mergecursor.getCount());
        tv_mylist_cnt.setText(getString(R.string.str_mylist_cnt, String.valueOf(mergecursor.getCount())));
        return mergecursor;
    }

    /**
     * set folder list
     * 
     * @param folderMap
     */
    public void setFolderList(LinkedHashMap<String, ArrayList<SongData>> folderMap) {
        // Stores a reference to the map passed in, not a copy, so later sorts in setFolderSongList
        // reorder the caller's lists too.
        this.folderMap = folderMap;
        folderAdapter.clear();
        listFolder = new ArrayList<FolderData>();

        try {
            // Each key is a folder path; its display name is the first song's non-null dirName,
            // and stays empty when no song has one. Example: a key with three songs whose first
            // two lack dirName and the third has "Live" becomes FolderData(key, "Live", 3).
            for (String key : this.folderMap.keySet()) {

                String folderName = "";
                ArrayList<SongData> mList = this.folderMap.get(key);
                // Keys mapped to null are skipped, so they count neither in the list nor in the
                // folder total.
                if (mList != null) {

                    int size = mList.size();
                    for (SongData songData : mList) {
                        if (songData.getDirName() != null) {
                            folderName = songData.dirName;
                            break;
                        }
                    }

                    FolderData folderData = new FolderData(key, folderName, size);

                    listFolder.add(folderData);
                }
            }

            // The count is set before sorting, which does not change it; FolderData's own ordering
            // decides the row order.
            tv_folder_cnt.setText(getString(R.string.str_folder_cnt, String.valueOf(listFolder.size())));
            Collections.sort(listFolder);
            folderAdapter.addAll(listFolder);
            lv_folder.setAdapter(folderAdapter);
            setFolderMainList();
        } catch (Exception e) {
            e.printStackTrace();
            listFolder = new ArrayList<FolderData>();
            folderAdapter.addAll(listFolder);
            setFolderMainList();
        }

    }

    /**
     * 폴더별 리스트 데이터 셋팅
     * @param folderData 선택한 폴더
     */
    private void setFolderSongList(FolderData folderData) {
        // Marks the player's current list type as folder songs before the list is shown, matching
        // what setListVisible displays.
        SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.FOLDER_SONG;
        folderTrackListAdapter.clear();
        // Looked up by the folder's path, the same key setFolderList used; the list is sorted in
        // place inside folderMap.
        listSong = this.folderMap.get(folderData.folderPath);
        Collections.sort(listSong);
        folderTrackListAdapter.addAll(listSong);
        lv_folder_detail.setAdapter(folderTrackListAdapter);
        // Scrolls back to the top so a newly opened folder does not keep the previous folder's
        // scroll position.
        lv_folder_detail.setSelection(0);
        tv_folder_nm.setText(folderData.folderName);
        tv_folder_song_cnt.setText(getString(R.string.str_song_cnt, String.valueOf(listSong.size())));
        setListVisible(KPlayerConst.LISTTYPE.FOLDER_SONG);
    }

    /**
     * 폴더 리스트 메인화면 셋팅 (디테일 포함)
     */
    public void setFolderMainList() {
        // Resets the list type and the tab, which in turn returns the folder tab to its top-level
        // list.
        SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.FOLDER;
        setTabVisible(R.id.tab_folder);
        lv_folder.setSelection(0);
    }

    /**
     * 폴더 및 송리스트 visible 설정
     * @param type 리스트 타입
     */
    private void setListVisible(KPlayerConst.LISTTYPE type) {
        // Every folder view and the shared back button are hidden first, so a type other than
        // FOLDER or FOLDER_SONG leaves the folder tab blank.
        btn_back.setVisibility(View.GONE);
        lv_folder.setVisibility(View.GONE);
        lv_folder_detail.setVisibility(View.GONE);
        ll_header_folder.setVisibility(View.GONE);
        ll_header_folder_shuffle.setVisibility(View.GONE);
        if (type == KPlayerConst.LISTTYPE.FOLDER) {
            lv_folder.setVisibility(View.VISIBLE);
            ll_header_folder.setVisibility(View.VISIBLE);
        } else if (type == KPlayerConst.LISTTYPE.FOLDER_SONG) {
            lv_folder_detail.setVisibility(View.VISIBLE);
            ll_header_folder_shuffle.setVisibility(View.VISIBLE);
            btn_back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 플리 송리스트 visibility 셋팅
     * @param type 리스트 타입
     */
    private void setMyListVisible(KPlayerConst.LISTTYPE type) {
        // Same reset as setListVisible for the playlist tab; only MYLIST or MYLIST_SONG shows
        // anything.
        btn_back.setVisibility(View.GONE);
        lv_mylist.setVisibility(View.GONE);
        lv_mylist_detail.setVisibility(View.GONE);
        ll_header_mylist.setVisibility(View.GONE);
        ll_header_mylist_shuffle.setVisibility(View.GONE);
        if (type == KPlayerConst.LISTTYPE.MYLIST) {
            lv_mylist.setVisibility(View.VISIBLE);
            ll_header_mylist.setVisibility(View.VISIBLE);
        } else if (type == KPlayerConst.LISTTYPE.MYLIST_SONG) {
            lv_mylist_detail.setVisibility(View.VISIBLE);
            ll_header_mylist_shuffle.setVisibility(View.VISIBLE);
            btn_back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 현재 리스트 타입 셋팅
     */
    public void setListType() {
        // Reads the list type back from the screen: the selected tab picks folder or playlist, and
        // whether the top-level list is visible picks list or detail; the back button follows the
        // same choice.
        if (tab_folder.isSelected()) {
            if (lv_folder != null && lv_folder.getVisibility() == View.VISIBLE) {
                SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.FOLDER;
                btn_back.setVisibility(View.GONE);
            } else {
                SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.FOLDER_SONG;
                btn_back.setVisibility(View.VISIBLE);
            }

        } else {

            if (lv_mylist != null && lv_mylist.getVisibility() == View.VISIBLE) {
                SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.MYLIST;
                btn_back.setVisibility(View.GONE);
            } else {
                SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.MYLIST_SONG;
                btn_back.setVisibility(View.VISIBLE);
            }
        }
        Log.e(TAG, "setListType > " + SongManager.getInstance().curListType);
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed > " + SongManager.getInstance().curListType);
        // From a detail list, back returns to that tab's top-level list and resets curListType;
        // from a top-level list the default back handling runs.
        if (tab_folder.isSelected()) {
            if (lv_folder_detail != null && lv_folder_detail.getVisibility() == View.VISIBLE) {
                ll_header_folder_shuffle.setVisibility(View.GONE);
                ll_header_folder.setVisibility(View.VISIBLE);
                lv_folder_detail.setVisibility(View.GONE);
                lv_folder.setVisibility(View.VISIBLE);
                SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.FOLDER;
                btn_back.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        } else {
            if (lv_mylist_detail != null && lv_mylist_detail.getVisibility() == View.VISIBLE) {
                ll_header_mylist_shuffle.setVisibility(View.GONE);
                ll_header_mylist.setVisibility(View.VISIBLE);
                lv_mylist_detail.setVisibility(View.GONE);
                lv_mylist.setVisibility(View.VISIBLE);
                SongManager.getInstance().curListType = KPlayerConst.LISTTYPE.MYLIST;
                btn_back.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        Log.e(TAG, "view id > " + getResources().getResourceEntryName(view.getId()));
        Log.e(TAG, "adapterView id > " + getResources().getResourceEntryName(adapterView.getId()));
        Log.e(TAG, "index > " + index);
        // Dispatches on which ListView was tapped. The headers are separate views, not ListView
        // headers, so index is a direct position in the adapter or in listSong.
        switch (adapterView.getId()) {
            case R.id.lv_folder:
                setFolderSongList(folderAdapter.getItem(index));
                break;
            case R.id.lv_folder_detail:
                // listSong is the list last opened by setFolderSongList, so the index matches the
                // sorted rows shown.
                MusicUtils.playAll(FolderListActivity.this, listSong, index, false);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The now-playing button is shown only while the service reports an audio id above 0.
        if (MusicUtils.getCurrentAudioId() > 0) {
            btn_player.setVisibility(View.VISIBLE);
        } else {
            btn_player.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, which happens when permission was denied and init never ran.
        try {
            if (refreshReceiver != null) {
                unregisterReceiver(refreshReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_player:
                Intent nowPlayingIntent = new Intent(this, PlaybackActivity.class);
                KPlayerApplication.getInstance().setClickNowPlaying(true);
                startActivityFromRight(nowPlayingIntent);
                break;
            // Songs, artist and album all open TrackMainActivity; only the song button slides in
            // from the left, the other two from the right.
            case R.id.btn_menu_btm_song:
                startListActivityFromLeft(new Intent(this, TrackMainActivity.class));
                break;
            case R.id.btn_menu_btm_folder:
                // The folder button rebuilds the folder tab from SongManager's current map instead
                // of opening an activity.
                setFolderList(SongManager.getInstance().mFolderMap);
                break;
            case R.id.btn_menu_btm_dsp:
                startCustomActivity(new Intent(this, DspMenuActivity.class));
                break;
            case R.id.btn_menu_btm_artist:
                startListActivityFromRight(new Intent(this, TrackMainActivity.class));
                break;
            case R.id.btn_menu_btm_album:
                startListActivityFromRight(new Intent(this, TrackMainActivity.class));
                break;
            case R.id.tab_folder:
                setTabVisible(R.id.tab_folder);
                break;
            case R.id.tab_mylist:
                setTabVisible(R.id.tab_mylist);
                break;
            case R.id.rl_row_mylist_create: // 플레이 리스트 생성
                startCustomActivity(new Intent(this, PlayListCreateActivity.class));
                break;
            case R.id.ll_header_mylist_shuffle: // 플레이 리스트 셔플 재생
                // Shuffle is skipped when no track cursor exists or the playlist has no tracks.
                if (mPlaylistTrackCursor == null || mPlaylistTrackCursor.getCount() == 0) {
                    break;
                }
                MusicUtils.shuffleAll(this, mPlaylistTrackCursor);
                break;
        }
    }

    /**
     * set visible tab
     * 
     * @param tabId
     */
    private void setTabVisible(int tabId) {
        // Both tabs and layouts are reset before one is chosen, so exactly one tab is selected and
        // any id other than tab_folder selects the playlist tab.
        tab_folder.setSelected(false);
        tab_mylist.setSelected(false);
        layout_folder.setVisibility(View.GONE);
        layout_mylist.setVisibility(View.GONE);

        if (tabId == R.id.tab_folder) {
            tab_folder.setSelected(true);
            layout_folder.setVisibility(View.VISIBLE);
            setListVisible(KPlayerConst.LISTTYPE.FOLDER);
        } else {
            tab_mylist.setSelected(true);
            layout_mylist.setVisibility(View.VISIBLE);
            setMyListVisible(KPlayerConst.LISTTYPE.MYLIST);
            // Each visit to the playlist tab builds a new adapter over mPlaylistCursor, binding
            // the playlist name column to text1, and starts an async playlist query through its
            // handler; the null return of getPlaylistCursor is ignored.
            playlistAdapter = new PlaylistAdapter(this, R.layout.item_list_mylist, mPlaylistCursor,
                    new String[] { MediaStore.Audio.Playlists.NAME }, new int[] { android.R.id.text1 });
            lv_mylist.setAdapter(playlistAdapter);
            getPlaylistCursor(playlistAdapter.getQueryHandler(), null);
        }

    }

    /**
     * Track cursor of the open playlist, read by shuffle, track play and track removal; its rows
     * must be in the same order as lv_mylist_detail because removePlaylistItem moves to it by list
     * position.
     */
    public Cursor mPlaylistTrackCursor;
    /**
     * Id and name of the playlist opened by setPlayDetailList; getTrackCursor and
     * removePlaylistItem build the members URI from selPlaylistId.
     */
    private long selPlaylistId;
    private String selPlaylistName;

    /**
     * 플리 리스트 선택했을때 데이터 가져오는 함수
     * 
     * @param async
     * @param filter
     * @param updateUi
     * @return
     */
    public Cursor getTrackCursor(PlaylistDetailAdapter.TrackQueryHandler async, String filter, boolean updateUi) {
        // A null handler is rejected with IllegalArgumentException, so this method has no
        // synchronous path.
        if (async == null) {
            throw new IllegalArgumentException();
        }
        // The TITLE_KEY value is overwritten below before it is used; the query sorts by the
        // members' default order.
        mSortOrder = MediaStore.Audio.Media.TITLE_KEY;
        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Audio.Media.TITLE + " != ''");
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", selPlaylistId);
        if (!TextUtils.isEmpty(filter)) {
            // A non-empty filter is passed URL-encoded as the filter query parameter of the
            // members URI rather than in the where clause.
            uri = uri.buildUpon().appendQueryParameter("filter", Uri.encode(filter)).build();
        }
        mSortOrder = MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER;
        Cursor c = async.doQuery(uri, mPlaylistMemberCols, where.toString(), null, mSortOrder, updateUi);
        // Only a returned cursor with updateUi set refreshes the detail adapter and header here.
        if (c != null && updateUi) {
            initPlayListDetail(c, false);
        }
        return c;
    }

    private String mSortOrder;
    /**
     * Member projection; _ID is the member row id that removePlaylistItem deletes, while AUDIO_ID
     * is the track's media id.
     */
    private String[] mPlaylistMemberCols = new String[] { MediaStore.Audio.Playlists.Members._ID,
            MediaStore.Audio.Playlists.Members.TITLE, MediaStore.Audio.Playlists.Members.DATA,
            MediaStore.Audio.Playlists.Members.ALBUM, MediaStore.Audio.Playlists.Members.ARTIST,
            MediaStore.Audio.Playlists.Members.ARTIST_ID, MediaStore.Audio.Playlists.Members.DURATION,
            MediaStore.Audio.Playlists.Members.PLAY_ORDER, MediaStore.Audio.Playlists.Members.AUDIO_ID,
            MediaStore.Audio.Playlists.Members.IS_MUSIC };

    public Cursor mPlaylistCursor;
    /**
     * Projection for playlist queries and for the empty MatrixCursor in mergedCursor, so both
     * parts of the MergeCursor share the same columns.
     */
    private String[] mCols = new String[] { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
    /**
     * Set by removePlaylistItem when the removed row is not the queue's current position, or when
     * asking the service for that position fails.
     */
    private boolean mDeletedOneRow = false;

    /**
     * 플레이 리스트에 등록할 함수
     * 
     * @param data
     */
    @Override
    public void onFuncClicked(final SongData data) {
        Log.e(TAG, "data > " + data.toString());
        // Confirms adding the song to a playlist; the positive button opens PlayListMenuActivity
        // with the song under the extra key data, and the negative button only closes the dialog.
        AlertDialogUtil.sAlert(this, data.title, getString(R.string.str_playlist_add),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(FolderListActivity.this, PlayListMenuActivity.class);
                        intent.putExtra("data", data);
                        startCustomActivity(intent);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 플리 리스트 삭제
     *
     * @param id
     * @param title
     */
    @Override
    public void onDelClicked(final long id, final String title) {
        Log.e(TAG, "onDelClicked mylist id > " + id + " / title > " + title);
        // Deletion happens only after the user confirms; the negative button only closes the
        // dialog.
        AlertDialogUtil.sAlert(this, title, getString(R.string.str_playlist_del),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deletePlayList(id);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private void deletePlayList(long id) {
        // Deletes the playlist row by appending its id to the external playlists URI.
        Uri currentPlaylistUri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id);
        getContentResolver().delete(currentPlaylistUri, null, null);
        // Read the playlists again, so the count follows.
        mReScanHandler.sendEmptyMessage(0);
    }

    @Override
    public void onMyListClicked(long id) {
        Log.e(TAG, "onMyListClicked mylist id > " + id);
        // Opens the detail list for the tapped playlist id.
        setPlayDetailList(id);
    }

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the activity, the main thread. Message 0 queries the playlists again and message 1
     * the open playlist's tracks; each does nothing while its adapter is still null.
     */
    private Handler mReScanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (playlistAdapter != null) {
                        getPlaylistCursor(playlistAdapter.getQueryHandler(), null);
                    }
                    break;
                case 1:
                    if (playlistDetailAdapter != null) {
                        getTrackCursor(playlistDetailAdapter.getQueryHandler(), null, true);
                    }
                    break;
            }
        }
    };

    /**
     * 플리 디테일 리스트 셋팅
     *
     * @param selPlaylistId
     */
    private void setPlayDetailList(long selPlaylistId) {
        // Stored first because getTrackCursor builds the members URI from this id.
        this.selPlaylistId = selPlaylistId;
        String[] projection = {MediaStore.Audio.Playlists.NAME};
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, selPlaylistId);
        Cursor mPlaylistName = MusicUtils.query(this, uri, projection, null, null, null);
        // When the id matches no playlist, selPlaylistName keeps the name of the previous
        // playlist.
        if (mPlaylistName != null) {
            if (mPlaylistName.getCount() != 0) {
                mPlaylistName.moveToFirst();
                selPlaylistName = mPlaylistName.getString(0);
            }
            Log.e(TAG, "selPlaylistName > " + selPlaylistName);
            mPlaylistName.close();
        }

        // A new detail adapter is created for each opened playlist with no cursor and empty column
        // mappings; rows are filled when the track query returns.
        playlistDetailAdapter = new PlaylistDetailAdapter(this, R.layout.item_list_mylist_song, null, new String[] {},
                new int[] {});
        lv_mylist_detail.setAdapter(playlistDetailAdapter);
        getTrackCursor(playlistDetailAdapter.getQueryHandler(), null, true);
        setMyListVisible(KPlayerConst.LISTTYPE.MYLIST_SONG);
    }

    /**
     * 플리 디테일 리스트 재생
     *
     * @param index
     */
    @Override
    public void onMyListTrackClicked(int index) {
        Log.e(TAG, "onMyListTrackClicked track index > " + index);
        // An empty playlist does nothing; index is the tapped list position passed to playAll.
        if (mPlaylistTrackCursor.getCount() == 0) {
            return;
        }
        MusicUtils.playAll(FolderListActivity.this, mPlaylistTrackCursor, index);
    }

    /**
     * 플리 디테일 리스트 곡 삭제
     *
     * @param index
     * @param title
     */
    @Override
    public void onMyListTrackDelClicked(final int index, String title) {
        Log.e(TAG, "onMyListTrackDelClicked track index > " + index + " / title > " + title);
        // Removal runs only after the user confirms; the negative button only closes the dialog.
        AlertDialogUtil.sAlert(this, title, getString(R.string.str_playlist_del_track),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removePlaylistItem(index);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private void removePlaylistItem(int index) {
        // Converts the list position into a child index among the visible rows. Example: index 12
        // with the first visible position 10 gives child 2; a row scrolled off screen gives null
        // and nothing is deleted.
        View v = lv_mylist_detail.getChildAt(index - lv_mylist_detail.getFirstVisiblePosition());
        if (v == null) {
            Log.e(TAG, "No view when removing playlist item " + index);
            return;
        }
        try {
            // The flag stays false when the removed row is the queue's current position or when no
            // service is bound.
            if (MusicUtils.sService != null
                    && index != MusicUtils.sService.getQueuePosition()) {
                mDeletedOneRow = true;
            }
        } catch (RemoteException ex) {
            mDeletedOneRow = true;
        }

        v.setVisibility(View.GONE);
        lv_mylist_detail.invalidateViews();
        // The cursor is moved to the same position as the tapped row, and its member _ID is
        // deleted from the members URI of the open playlist.
        int colIdx = mPlaylistTrackCursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members._ID);
        mPlaylistTrackCursor.moveToPosition(index);
        long id = mPlaylistTrackCursor.getLong(colIdx);
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", selPlaylistId);
        getContentResolver().delete(ContentUris.withAppendedId(uri, id), null, null);

        // The row view is shown again after the delete; the row disappears once message 1 brings
        // the new member cursor.
        v.setVisibility(View.VISIBLE);

        lv_mylist_detail.invalidateViews();
        tv_mylist_song_cnt.setText(getString(R.string.str_song_cnt, String.valueOf(lv_mylist_detail.getAdapter().getCount())));
        // The adapter still holds the old rows here: the members are read again and the count
        // follows.
        mReScanHandler.sendEmptyMessage(1);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.e(TAG, "onServiceConnected");
        MusicUtils.updateNowPlaying(btn_player);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.e(TAG, "onServiceDisconnected");
    }

    /**
     * Rebuilds the folder tab from SongManager's map whenever the refresh broadcast registered in
     * init arrives, which also returns the folder tab to its top-level list.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setFolderList(SongManager.getInstance().mFolderMap);
        }
    };
}
