/*
 * Declares the typed view holder for the fragment_artist_album_track layout, exposing the play-all
 * and add-all buttons, the ListView, the song-count text view, a function bar and two included
 * header bindings. The static inflate and bind overloads all resolve to
 * ViewDataBinding.inflateInternal or bind with that layout id, filling in
 * DataBindingUtil.getDefaultComponent() when no component is passed. Which concrete subclass is
 * returned is decided by the binding framework from the layout id.
 */
package com.zenretia.klistenplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.view.NotoMediumTextView;

public abstract class FragmentArtistAlbumTrackBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout btnAddAll;

  @NonNull
  public final RelativeLayout btnPlayAll;

  @NonNull
  public final ListView lv;

  @NonNull
  public final NotoMediumTextView tvAlbumSongCnt;

  @NonNull
  public final ItemHeaderArtistAlbumBinding viewHeaderAlbum;

  @NonNull
  public final LinearLayout viewHeaderAlbumFunc;

  @NonNull
  public final ItemHeaderSongBinding viewHeaderAllsong;

  protected FragmentArtistAlbumTrackBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout btnAddAll, RelativeLayout btnPlayAll, ListView lv,
      NotoMediumTextView tvAlbumSongCnt, ItemHeaderArtistAlbumBinding viewHeaderAlbum,
      LinearLayout viewHeaderAlbumFunc, ItemHeaderSongBinding viewHeaderAllsong) {
    // The local field count passed in by the subclass sizes the set of child bindings the base
    // class observes for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddAll = btnAddAll;
    this.btnPlayAll = btnPlayAll;
    this.lv = lv;
    this.tvAlbumSongCnt = tvAlbumSongCnt;
    this.viewHeaderAlbum = viewHeaderAlbum;
    // Each of the two included headers is registered as contained by this binding right after its
    // field is set, so both report to this binding as their container.
    setContainedBinding(this.viewHeaderAlbum);
    this.viewHeaderAlbumFunc = viewHeaderAlbumFunc;
    this.viewHeaderAllsong = viewHeaderAllsong;
    setContainedBinding(this.viewHeaderAllsong);
  }

  @NonNull
  public static FragmentArtistAlbumTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArtistAlbumTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true adds the inflated views to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentArtistAlbumTrackBinding>inflateInternal(inflater, R.layout.fragment_artist_album_track, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentArtistAlbumTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArtistAlbumTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentArtistAlbumTrackBinding>inflateInternal(inflater, R.layout.fragment_artist_album_track, null, false, component);
  }

  @NonNull
  public static FragmentArtistAlbumTrackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArtistAlbumTrackBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a fragment_artist_album_track layout for the cast to hold.
    return (FragmentArtistAlbumTrackBinding)bind(component, view, R.layout.fragment_artist_album_track);
  }
}
