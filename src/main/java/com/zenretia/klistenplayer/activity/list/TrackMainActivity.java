/*
 * Hosts the main library screen, a pager of four list pages (songs, folders, artists, albums)
 * chosen by bottom menu buttons, plus buttons for back, now playing and the DSP menu. Setup runs
 * through init only once storage read permission is held, either at creation or after
 * onRequestPermissionsResult finds no denied result. Page changes flow from the pager's listener
 * into setCurrentFragment, which keeps currentPage, currentFragment and the title text in step,
 * and back presses on any page but songs go to that page's fragment. After the music service
 * connects, a media scanner receiver is registered, and each broadcast it gets posts to a handler
 * that refreshes the songs list.
 */
package com.zenretia.klistenplayer.activity.list;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.KPlayerApplication;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.DspMenuActivity;
import com.zenretia.klistenplayer.activity.PlaybackActivity;
import com.zenretia.klistenplayer.activity.desc.PushDetailActivity;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.databinding.ActivityTrackMainBinding;
import com.zenretia.klistenplayer.fragment.BaseFragment;
import com.zenretia.klistenplayer.fragment.list.TrackFragment;
import com.zenretia.klistenplayer.fragment.list.album.AlbumMainFragment;
import com.zenretia.klistenplayer.fragment.list.artist.ArtistMainFragment;
import com.zenretia.klistenplayer.fragment.list.folder.FolderMainFragment;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.util.KPlayerUtil;

/**
 * Acts as the click listener for every button wired in initBaseViews, so one onClick switch serves
 * them all.
 */
public class TrackMainActivity extends BaseActivity implements MusicUtils.Defs, View.OnClickListener {

    /**
     * Reports a delete click for an entry given by a long id and a title.
     */
    public interface PlayListEventListener {
        void onDelClicked(long id, String title);
    }

    /**
     * Reports a delete click for an entry given by its list position and a name.
     */
    public interface PlayListTrackEventListener {
        void onDelClicked(int position, String name);
    }

    public interface FolderFragmentCallback {
        void moveFolderTrack(String path, String keyword, int position);
        void movePlaylistTrack(long playlistID);
    }

    public interface ArtistFragmentCallback {
        void moveAllTrackFragment(String keyword);
        void moveAlbumFragment(String artistName, String artistID, int position);
        void moveTrackFragment(String keyword, String artistName, String album, String art);
    }

    public interface AlbumFragmentCallback {
        void moveTrackFragment(String keyword);
    }

    private final String TAG = TrackMainActivity.class.getName();
    private final int PERMISSIONS_REQUEST = 100;

    /**
     * Page indices, used as pager item numbers and as indexes into both mFragments and resTitle,
     * so all three must keep the same order.
     */
    private final int ID_TRACK = 0;
    private final int ID_FOLDER = 1;
    private final int ID_ARTIST = 2;
    private final int ID_ALBUM = 3;

    private ActivityTrackMainBinding binding;
    private TrackFragment mTrackFragment;
    private FolderMainFragment mFolderFragment;
    private ArtistMainFragment mArtistFragment;
    private AlbumMainFragment mAlbumFragment;
    private BaseFragment[] mFragments;
    private BaseFragment currentFragment;
    /**
     * Title string resource per page, indexed by page number; setCurrentFragment shows it in
     * tvList.
     */
    private int[] resTitle = {
            R.string.str_title_list_songs,
            R.string.str_title_list_folders,
            R.string.str_title_list_artists,
            R.string.str_title_list_albums
    };

    /**
     * Tracks the pager's selected page; it starts at 0, the songs page, before init runs.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored: the pager takes the new pages that initBaseViews keeps.
        super.onCreate(null);

        // Hardware volume keys change the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        FirebaseMessaging.getInstance().subscribeToTopic("Zenretia_A");

        binding = DataBindingUtil.setContentView(this, R.layout.activity_track_main);
        binding.setActivity(this);

        // Before API 23 permissions are granted at install, so init runs at once; from API 23 on,
        // a missing read permission defers init to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, scanningPermission, PERMISSIONS_REQUEST);
            } else {
                init();
            }
        } else {
            init();
        }
    }

    private void init() {
        initBaseViews();
        // Opened from a push notification: show its details
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("key_push_content")) {
                Intent it = new Intent(this, PushDetailActivity.class);
                it.putExtra("key_push_title", getIntent().getExtras().getString("key_push_title"));
                it.putExtra("key_push_content", getIntent().getExtras().getString("key_push_content"));
                startActivityFromRight(it);
            }
        }
        // The preset copy is posted to a handler made on the main thread, so it runs there after
        // the current startup work returns rather than inside init.
        presetCopyHandler.sendEmptyMessage(0);
    }

    public void showBackButton(boolean b) {
        if (b) binding.btnBack.setVisibility(View.VISIBLE);
        else binding.btnBack.setVisibility(View.GONE);
    }

    private void initBaseViews() {
        // Filled in ID_ order so that page number, fragment and title index all agree.
        mFragments = new BaseFragment[4];
        mTrackFragment = new TrackFragment();
        mFolderFragment = new FolderMainFragment();
        mArtistFragment = new ArtistMainFragment();
        mAlbumFragment = new AlbumMainFragment();

        mFragments[ID_TRACK] = mTrackFragment;
        mFragments[ID_FOLDER] = mFolderFragment;
        mFragments[ID_ARTIST] = mArtistFragment;
        mFragments[ID_ALBUM] = mAlbumFragment;

        binding.btnBack.setOnClickListener(this);
        binding.btnPlayer.setOnClickListener(this);
        binding.llMenuBottom.btnMenuBtmSong.setOnClickListener(this);
        binding.llMenuBottom.btnMenuBtmFolder.setOnClickListener(this);
        binding.llMenuBottom.btnMenuBtmDsp.setOnClickListener(this);
        binding.llMenuBottom.btnMenuBtmArtist.setOnClickListener(this);
        binding.llMenuBottom.btnMenuBtmAlbum.setOnClickListener(this);

        binding.vp.setPagingEnabled(false);
        // A limit equal to the page count keeps all four fragments alive, so switching pages does
        // not rebuild them or lose their state.
        binding.vp.setOffscreenPageLimit(mFragments.length);
        // The adapter gets the same array that setCurrentFragment reads, so a page number selects
        // the same fragment in both.
        binding.vp.setAdapter(new TrackPagerAdapter(getSupportFragmentManager(), mFragments));
        binding.vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Item 0 is already current, so the pager fires no onPageSelected here; the direct call
        // sets currentFragment and the title for the first page.
        binding.vp.setCurrentItem(ID_TRACK, false);
        setCurrentFragment(ID_TRACK);
    }

    /**
     * Page must be 0 to 3. Example: the folder button calls setCurrentItem(1), the listener calls
     * this with 1, and currentPage becomes 1, currentFragment the folder fragment and the title
     * the folders string.
     */
    private void setCurrentFragment(int page) {
        KPLog.d(TAG, "setCurrentFragment > " + page);

        currentPage = page;
        currentFragment = mFragments[page];
        currentFragment.onPageSelected();
        binding.tvList.setText(resTitle[currentPage]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST:
                boolean perNotGranted = false;
                // The first denied entry stops the scan and init does not run. An empty result
                // array leaves perNotGranted false, so init still runs.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        perNotGranted = true;
                        break;
                    }
                }
                if (perNotGranted) return;
                init();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the now playing button each time the screen returns to the front.
        MusicUtils.updateNowPlaying(binding.btnPlayer);
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        // Unbinds only when a service token is held.
        if (mToken != null) MusicUtils.unbindFromService(mToken);
        try {
            // The receiver is registered only in onServiceConnected, so it may not be registered
            // yet; unregisterReceiver then throws IllegalArgumentException, which is dropped here.
            unregisterReceiver(mScanListener);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_search:
                startActivityFromRight(new Intent(this, SearchActivity.class));
                break;
            case R.id.btn_player:
                Intent intent = new Intent(this, PlaybackActivity.class);
                // Sets a flag on the application before opening the playback screen.
                KPlayerApplication.getInstance().setClickNowPlaying(true);
                startActivityFromRight(intent);
                break;
            case R.id.btn_menu_btm_song:
                // Tapping the button of the page already shown returns early and changes nothing.
                if (currentFragment instanceof TrackFragment) return;
                binding.vp.setCurrentItem(ID_TRACK, false);
                break;
            case R.id.btn_menu_btm_folder:
                if (currentFragment instanceof FolderMainFragment) return;
                binding.vp.setCurrentItem(ID_FOLDER, false);
                break;
            case R.id.btn_menu_btm_dsp:
                // DSP opens as a separate activity, not as a pager page.
                startCustomActivity(new Intent(this, DspMenuActivity.class));
                break;
            case R.id.btn_menu_btm_artist:
                if (currentFragment instanceof ArtistMainFragment) return;
                binding.vp.setCurrentItem(ID_ARTIST, false);
                break;
            case R.id.btn_menu_btm_album:
                if (currentFragment instanceof AlbumMainFragment) return;
                binding.vp.setCurrentItem(ID_ALBUM, false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The songs page hands back to the system; the other pages let their fragment handle back,
        // keyed on currentPage and cast to that page's fragment type.
        if (currentPage == ID_TRACK) super.onBackPressed();
        else {
            if (currentFragment == null) super.onBackPressed();
            if (currentPage == ID_FOLDER) ((FolderMainFragment) currentFragment).onBackPressed();
            else if (currentPage == ID_ARTIST) ((ArtistMainFragment) currentFragment).onBackPressed();
            else if (currentPage == ID_ALBUM) ((AlbumMainFragment) currentFragment).onBackPressed();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        KPLog.d(TAG, "onServiceConnected");

        IntentFilter f = new IntentFilter();
        // Scanner start, scanner finish and unmount broadcasts all lead to a songs list refresh.
        f.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        f.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // These broadcasts carry a file scheme data URI, and a filter without a matching data
        // scheme would not receive them.
        f.addDataScheme("file");
        registerReceiver(mScanListener, f);

        MusicUtils.updateNowPlaying(binding.btnPlayer);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    private BroadcastReceiver mScanListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only scanner start and finish update the spinner state; every matched action,
            // unmount included, posts a refresh.
            if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action) || Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action))
                MusicUtils.setSpinnerState(TrackMainActivity.this);
            mReScanHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Made on the main thread during construction, so refreshTrackList runs on the main thread
     * even though the broadcast posts to it.
     */
    private Handler mReScanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            KPLog.d(TAG, "reScanHandler");
            // Refreshes only once initBaseViews has created the songs fragment.
            if (mTrackFragment != null) {
                mTrackFragment.refreshTrackList();
            }
        }
    };

    private Handler presetCopyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            KPlayerUtil.copyPresetToLocal(TrackMainActivity.this);
        }
    };

    /**
     * Serves the fixed fragment array in order, so item i is the page with ID i.
     */
    private class TrackPagerAdapter extends FragmentPagerAdapter {
        private BaseFragment[] fragments;

        public TrackPagerAdapter(FragmentManager fm, BaseFragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // Titles are empty because the page title is shown in tvList, not on the pager.
            return "";
        }
    }

}
