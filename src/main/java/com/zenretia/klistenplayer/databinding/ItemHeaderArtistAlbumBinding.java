/*
 * Declares the typed holder for item_header_artist_album, which exposes one image view and two
 * text views. The inflate overloads create the view tree from R.layout.item_header_artist_album.
 * The bind overloads take an existing root view of that layout. Calls without an explicit
 * component are given DataBindingUtil.getDefaultComponent() and then land in a deprecated
 * overload. That overload is the only place that calls ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. The constructor stores the three views passed up by the concrete subclass,
 * and they stay fixed for the binding's lifetime.
 */
package com.zenretia.klistenplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenretia.klistenplayer.R;

/**
 * Binding for item_header_artist_album, the header of one album of an artist: the art
 * ivAlbumArt, tvAlbumNm and tvArtistNm.
 */
public abstract class ItemHeaderArtistAlbumBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAlbumArt;

  @NonNull
  public final TextView tvAlbumNm;

  @NonNull
  public final TextView tvArtistNm;

  /**
   * The subclass passes the views in the order image, album name, artist name, and this signature
   * fixes that order.
   */
  protected ItemHeaderArtistAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivAlbumArt, TextView tvAlbumNm, TextView tvArtistNm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAlbumArt = ivAlbumArt;
    this.tvAlbumNm = tvAlbumNm;
    this.tvArtistNm = tvArtistNm;
  }

  @NonNull
  public static ItemHeaderArtistAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is looked up on each call rather than cached here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderArtistAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root before this returns.
    return ViewDataBinding.<ItemHeaderArtistAlbumBinding>inflateInternal(inflater, R.layout.item_header_artist_album, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderArtistAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderArtistAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false yields a detached view whose root layout_ attributes are not
    // applied.
    return ViewDataBinding.<ItemHeaderArtistAlbumBinding>inflateInternal(inflater, R.layout.item_header_artist_album, null, false, component);
  }

  @NonNull
  public static ItemHeaderArtistAlbumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderArtistAlbumBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast, so view must come from this layout for the cast to hold.
    return (ItemHeaderArtistAlbumBinding)bind(component, view, R.layout.item_header_artist_album);
  }
}
