/*
 * Turns inflated layout views into their typed data binding objects for the Android data binding
 * library, and answers the reverse lookups the library asks of a mapper. A static SparseIntArray
 * maps each R.layout id to a local index from 1 to 28; getDataBinder switches on that index,
 * checks the root view's tag against the expected "layout/<name>_0" string and constructs the
 * matching binding class. getLayoutId goes the other way, from tag string to R.layout id, through
 * a HashMap in a nested holder class. convertBrIdToString resolves the two BR ids to their names.
 * collectDependencies returns the data binding library's base adapters mapper.
 */
package com.zenretia.klistenplayer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenretia.klistenplayer.databinding.ActivityLoginBindingImpl;
import com.zenretia.klistenplayer.databinding.ActivityPlaybackBindingImpl;
import com.zenretia.klistenplayer.databinding.ActivitySearchBindingImpl;
import com.zenretia.klistenplayer.databinding.ActivityTrackMainBindingImpl;
import com.zenretia.klistenplayer.databinding.FragmentAlbumListBindingImpl;
import com.zenretia.klistenplayer.databinding.FragmentAlbumMainBindingImpl;
import com.zenretia.klistenplayer.databinding.FragmentAlbumTrackBindingImpl;
import com.zenretia.klistenplayer.databinding.FragmentArtistAlbumListBindingImpl;
import com.zenretia.klistenplayer.databinding.FragmentArtistAlbumTrackBindingImpl;
import com.zenretia.klistenplayer.databinding.FragmentArtistListBindingImpl;
import com.zenretia.klistenplayer.databinding.FragmentArtistMainBindingImpl;
import com.zenretia.klistenplayer.databinding.FragmentFolderListBindingImpl;
import com.zenretia.klistenplayer.databinding.FragmentFolderMainBindingImpl;
import com.zenretia.klistenplayer.databinding.FragmentFolderTrackBindingImpl;
import com.zenretia.klistenplayer.databinding.FragmentPlaylistBindingImpl;
import com.zenretia.klistenplayer.databinding.FragmentPlaylistTrackBindingImpl;
import com.zenretia.klistenplayer.databinding.FragmentTrackBindingImpl;
import com.zenretia.klistenplayer.databinding.ItemHeaderAlbumBindingImpl;
import com.zenretia.klistenplayer.databinding.ItemHeaderAlbumCntBindingImpl;
import com.zenretia.klistenplayer.databinding.ItemHeaderArtistAlbumBindingImpl;
import com.zenretia.klistenplayer.databinding.ItemHeaderArtistAllsongBindingImpl;
import com.zenretia.klistenplayer.databinding.ItemHeaderArtistBindingImpl;
import com.zenretia.klistenplayer.databinding.ItemHeaderFolderBindingImpl;
import com.zenretia.klistenplayer.databinding.ItemHeaderFolderShuffleBindingImpl;
import com.zenretia.klistenplayer.databinding.ItemHeaderMylistBindingImpl;
import com.zenretia.klistenplayer.databinding.ItemHeaderMylistShuffleBindingImpl;
import com.zenretia.klistenplayer.databinding.ItemHeaderSongBindingImpl;
import com.zenretia.klistenplayer.databinding.LayoutMenuBottomBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no instance fields; all lookup tables are static and filled once in static initializers, so
 * every instance reads the same shared, read-only maps.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes used only as switch labels in getDataBinder. They start at 1 because
   * SparseIntArray.get returns 0 for a missing key, so 0 has to stay free to mean "layout not
   * handled here"; any new constant must be positive and distinct from the others.
   */
  private static final int LAYOUT_ACTIVITYLOGIN = 1;

  private static final int LAYOUT_ACTIVITYPLAYBACK = 2;

  private static final int LAYOUT_ACTIVITYSEARCH = 3;

  private static final int LAYOUT_ACTIVITYTRACKMAIN = 4;

  private static final int LAYOUT_FRAGMENTALBUMLIST = 5;

  private static final int LAYOUT_FRAGMENTALBUMMAIN = 6;

  private static final int LAYOUT_FRAGMENTALBUMTRACK = 7;

  private static final int LAYOUT_FRAGMENTARTISTALBUMLIST = 8;

  private static final int LAYOUT_FRAGMENTARTISTALBUMTRACK = 9;

  private static final int LAYOUT_FRAGMENTARTISTLIST = 10;

  private static final int LAYOUT_FRAGMENTARTISTMAIN = 11;

  private static final int LAYOUT_FRAGMENTFOLDERLIST = 12;

  private static final int LAYOUT_FRAGMENTFOLDERMAIN = 13;

  private static final int LAYOUT_FRAGMENTFOLDERTRACK = 14;

  private static final int LAYOUT_FRAGMENTPLAYLIST = 15;

  private static final int LAYOUT_FRAGMENTPLAYLISTTRACK = 16;

  private static final int LAYOUT_FRAGMENTTRACK = 17;

  private static final int LAYOUT_ITEMHEADERALBUM = 18;

  private static final int LAYOUT_ITEMHEADERALBUMCNT = 19;

  private static final int LAYOUT_ITEMHEADERARTIST = 20;

  private static final int LAYOUT_ITEMHEADERARTISTALBUM = 21;

  private static final int LAYOUT_ITEMHEADERARTISTALLSONG = 22;

  private static final int LAYOUT_ITEMHEADERFOLDER = 23;

  private static final int LAYOUT_ITEMHEADERFOLDERSHUFFLE = 24;

  private static final int LAYOUT_ITEMHEADERMYLIST = 25;

  private static final int LAYOUT_ITEMHEADERMYLISTSHUFFLE = 26;

  private static final int LAYOUT_ITEMHEADERSONG = 27;

  private static final int LAYOUT_LAYOUTMENUBOTTOM = 28;

  /**
   * Sized to the 28 entries put below; it maps Android R.layout ids, whose values are fixed only
   * at build time, to the local indexes above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

  static {
    // Each of the 28 layouts gets exactly one entry here, a matching switch case in getDataBinder
    // and a tag entry in InnerLayoutIdLookup; adding a layout means touching all three, or lookups
    // for it return null or 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.activity_playback, LAYOUT_ACTIVITYPLAYBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.activity_track_main, LAYOUT_ACTIVITYTRACKMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.fragment_album_list, LAYOUT_FRAGMENTALBUMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.fragment_album_main, LAYOUT_FRAGMENTALBUMMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.fragment_album_track, LAYOUT_FRAGMENTALBUMTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.fragment_artist_album_list, LAYOUT_FRAGMENTARTISTALBUMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.fragment_artist_album_track, LAYOUT_FRAGMENTARTISTALBUMTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.fragment_artist_list, LAYOUT_FRAGMENTARTISTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.fragment_artist_main, LAYOUT_FRAGMENTARTISTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.fragment_folder_list, LAYOUT_FRAGMENTFOLDERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.fragment_folder_main, LAYOUT_FRAGMENTFOLDERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.fragment_folder_track, LAYOUT_FRAGMENTFOLDERTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.fragment_playlist, LAYOUT_FRAGMENTPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.fragment_playlist_track, LAYOUT_FRAGMENTPLAYLISTTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.fragment_track, LAYOUT_FRAGMENTTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.item_header_album, LAYOUT_ITEMHEADERALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.item_header_album_cnt, LAYOUT_ITEMHEADERALBUMCNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.item_header_artist, LAYOUT_ITEMHEADERARTIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.item_header_artist_album, LAYOUT_ITEMHEADERARTISTALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.item_header_artist_allsong, LAYOUT_ITEMHEADERARTISTALLSONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.item_header_folder, LAYOUT_ITEMHEADERFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.item_header_folder_shuffle, LAYOUT_ITEMHEADERFOLDERSHUFFLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.item_header_mylist, LAYOUT_ITEMHEADERMYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.item_header_mylist_shuffle, LAYOUT_ITEMHEADERMYLISTSHUFFLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.item_header_song, LAYOUT_ITEMHEADERSONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenretia.klistenplayer.R.layout.layout_menu_bottom, LAYOUT_LAYOUTMENUBOTTOM);
  }

  /**
   * Builds the binding for a single root view. The result depends on three checks in order: layout
   * known, tag present, tag equal to the expected string. An unknown layout yields null, a missing
   * tag a RuntimeException, and a wrong tag an IllegalArgumentException naming the layout and the
   * received tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: passing R.layout.fragment_track gives 17 and reaches the fragment_track case; an id
    // that was never put in the table gives 0, skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only for known layouts, so views of layouts not handled here may have no tag
    // without causing an exception.
    if(localizedLayoutId > 0) {
      // The tag is an Object; calling equals on the string literal means a non-String tag simply
      // fails the match and leads to IllegalArgumentException instead of a ClassCastException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so control never falls through from one
      // case into the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGIN: {
          // Only the exact string with the "_0" suffix is accepted; for example the tag
          // "layout/activity_login_1" on an activity_login view fails here and throws.
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYBACK: {
          if ("layout/activity_playback_0".equals(tag)) {
            return new ActivityPlaybackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_playback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRACKMAIN: {
          if ("layout/activity_track_main_0".equals(tag)) {
            return new ActivityTrackMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_track_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALBUMLIST: {
          if ("layout/fragment_album_list_0".equals(tag)) {
            return new FragmentAlbumListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_album_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALBUMMAIN: {
          if ("layout/fragment_album_main_0".equals(tag)) {
            return new FragmentAlbumMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_album_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALBUMTRACK: {
          if ("layout/fragment_album_track_0".equals(tag)) {
            return new FragmentAlbumTrackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_album_track is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTARTISTALBUMLIST: {
          if ("layout/fragment_artist_album_list_0".equals(tag)) {
            return new FragmentArtistAlbumListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_artist_album_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTARTISTALBUMTRACK: {
          if ("layout/fragment_artist_album_track_0".equals(tag)) {
            return new FragmentArtistAlbumTrackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_artist_album_track is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTARTISTLIST: {
          if ("layout/fragment_artist_list_0".equals(tag)) {
            return new FragmentArtistListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_artist_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTARTISTMAIN: {
          if ("layout/fragment_artist_main_0".equals(tag)) {
            return new FragmentArtistMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_artist_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLDERLIST: {
          if ("layout/fragment_folder_list_0".equals(tag)) {
            return new FragmentFolderListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_folder_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLDERMAIN: {
          if ("layout/fragment_folder_main_0".equals(tag)) {
            return new FragmentFolderMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_folder_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLDERTRACK: {
          if ("layout/fragment_folder_track_0".equals(tag)) {
            return new FragmentFolderTrackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_folder_track is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYLIST: {
          if ("layout/fragment_playlist_0".equals(tag)) {
            return new FragmentPlaylistBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYLISTTRACK: {
          if ("layout/fragment_playlist_track_0".equals(tag)) {
            return new FragmentPlaylistTrackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_playlist_track is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRACK: {
          if ("layout/fragment_track_0".equals(tag)) {
            return new FragmentTrackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_track is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERALBUM: {
          if ("layout/item_header_album_0".equals(tag)) {
            return new ItemHeaderAlbumBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_header_album is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERALBUMCNT: {
          if ("layout/item_header_album_cnt_0".equals(tag)) {
            return new ItemHeaderAlbumCntBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_header_album_cnt is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERARTIST: {
          if ("layout/item_header_artist_0".equals(tag)) {
            return new ItemHeaderArtistBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_header_artist is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERARTISTALBUM: {
          if ("layout/item_header_artist_album_0".equals(tag)) {
            return new ItemHeaderArtistAlbumBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_header_artist_album is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERARTISTALLSONG: {
          if ("layout/item_header_artist_allsong_0".equals(tag)) {
            return new ItemHeaderArtistAllsongBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_header_artist_allsong is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERFOLDER: {
          if ("layout/item_header_folder_0".equals(tag)) {
            return new ItemHeaderFolderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_header_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERFOLDERSHUFFLE: {
          if ("layout/item_header_folder_shuffle_0".equals(tag)) {
            return new ItemHeaderFolderShuffleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_header_folder_shuffle is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERMYLIST: {
          if ("layout/item_header_mylist_0".equals(tag)) {
            return new ItemHeaderMylistBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_header_mylist is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERMYLISTSHUFFLE: {
          if ("layout/item_header_mylist_shuffle_0".equals(tag)) {
            return new ItemHeaderMylistShuffleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_header_mylist_shuffle is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERSONG: {
          if ("layout/item_header_song_0".equals(tag)) {
            return new ItemHeaderSongBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_header_song is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMENUBOTTOM: {
          if ("layout/layout_menu_bottom_0".equals(tag)) {
            return new LayoutMenuBottomBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_menu_bottom is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every index the
    // table can produce has a case that returns or throws.
    return null;
  }

  /**
   * Overload for a layout inflated as several root views. It either throws, when a known layout's
   * first view has no tag, or returns null; none of the 28 layouts here is built from a view
   * array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // This guard must come before the views[0] access below, which would otherwise throw
    // ArrayIndexOutOfBoundsException on an empty array or NullPointerException on null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the tags of any further views in the array are not
      // read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: returns the R.layout id whose expected tag equals
   * the given string. Null and unknown tags both give 0, the same "not found" value the
   * SparseIntArray lookup uses. Example: "layout/fragment_track_0" gives R.layout.fragment_track.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integers, so the null check before unboxing avoids a
    // NullPointerException for tags missing from the map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns "_all" for 0 and "activity" for 1, matching the BR constants; any other id gives null
   * because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list holding a fresh instance of the data binding library's base
   * adapters mapper on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: its table is built when the class is first initialized, on the first
   * convertBrIdToString call, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys must stay equal to the values in BR; a BR id added there but not here resolves to null.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
    }
  }

  /**
   * Holder class initialized on the first getLayoutId call; it keeps the tag-to-layout table
   * separate from the outer class's static setup.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds the same 28 layouts as INTERNAL_LAYOUT_ID_LOOKUP, keyed by the tag string rather than
     * the layout id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      // Each key must be exactly the string tested in the matching getDataBinder case; if the two
      // drift apart, getLayoutId returns 0 for a tag that getDataBinder accepts, or the reverse.
      sKeys.put("layout/activity_login_0", com.zenretia.klistenplayer.R.layout.activity_login);
      sKeys.put("layout/activity_playback_0", com.zenretia.klistenplayer.R.layout.activity_playback);
      sKeys.put("layout/activity_search_0", com.zenretia.klistenplayer.R.layout.activity_search);
      sKeys.put("layout/activity_track_main_0", com.zenretia.klistenplayer.R.layout.activity_track_main);
      sKeys.put("layout/fragment_album_list_0", com.zenretia.klistenplayer.R.layout.fragment_album_list);
      sKeys.put("layout/fragment_album_main_0", com.zenretia.klistenplayer.R.layout.fragment_album_main);
      sKeys.put("layout/fragment_album_track_0", com.zenretia.klistenplayer.R.layout.fragment_album_track);
      sKeys.put("layout/fragment_artist_album_list_0", com.zenretia.klistenplayer.R.layout.fragment_artist_album_list);
      sKeys.put("layout/fragment_artist_album_track_0", com.zenretia.klistenplayer.R.layout.fragment_artist_album_track);
      sKeys.put("layout/fragment_artist_list_0", com.zenretia.klistenplayer.R.layout.fragment_artist_list);
      sKeys.put("layout/fragment_artist_main_0", com.zenretia.klistenplayer.R.layout.fragment_artist_main);
      sKeys.put("layout/fragment_folder_list_0", com.zenretia.klistenplayer.R.layout.fragment_folder_list);
      sKeys.put("layout/fragment_folder_main_0", com.zenretia.klistenplayer.R.layout.fragment_folder_main);
      sKeys.put("layout/fragment_folder_track_0", com.zenretia.klistenplayer.R.layout.fragment_folder_track);
      sKeys.put("layout/fragment_playlist_0", com.zenretia.klistenplayer.R.layout.fragment_playlist);
      sKeys.put("layout/fragment_playlist_track_0", com.zenretia.klistenplayer.R.layout.fragment_playlist_track);
      sKeys.put("layout/fragment_track_0", com.zenretia.klistenplayer.R.layout.fragment_track);
      sKeys.put("layout/item_header_album_0", com.zenretia.klistenplayer.R.layout.item_header_album);
      sKeys.put("layout/item_header_album_cnt_0", com.zenretia.klistenplayer.R.layout.item_header_album_cnt);
      sKeys.put("layout/item_header_artist_0", com.zenretia.klistenplayer.R.layout.item_header_artist);
      sKeys.put("layout/item_header_artist_album_0", com.zenretia.klistenplayer.R.layout.item_header_artist_album);
      sKeys.put("layout/item_header_artist_allsong_0", com.zenretia.klistenplayer.R.layout.item_header_artist_allsong);
      sKeys.put("layout/item_header_folder_0", com.zenretia.klistenplayer.R.layout.item_header_folder);
      sKeys.put("layout/item_header_folder_shuffle_0", com.zenretia.klistenplayer.R.layout.item_header_folder_shuffle);
      sKeys.put("layout/item_header_mylist_0", com.zenretia.klistenplayer.R.layout.item_header_mylist);
      sKeys.put("layout/item_header_mylist_shuffle_0", com.zenretia.klistenplayer.R.layout.item_header_mylist_shuffle);
      sKeys.put("layout/item_header_song_0", com.zenretia.klistenplayer.R.layout.item_header_song);
      sKeys.put("layout/layout_menu_bottom_0", com.zenretia.klistenplayer.R.layout.layout_menu_bottom);
    }
  }
}
