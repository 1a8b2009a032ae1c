/*
 * Declares the holder for item_header_artist_allsong, which has a single text view, and the static
 * factories that produce it. The inflate overloads create a new view tree from the layout, and
 * bind wraps an existing one. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and delegate to their deprecated counterparts. Those
 * counterparts call ViewDataBinding with R.layout.item_header_artist_allsong. The constructor
 * takes tvSongCnt from the concrete subclass and keeps it final.
 */
package com.zenretia.klistenplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenretia.klistenplayer.R;

/**
 * Binding for item_header_artist_allsong, the "all songs" row above an artist's albums
 * (the root is the clickable row): the artist's song count tvSongCnt.
 */
public abstract class ItemHeaderArtistAllsongBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSongCnt;

  /**
   * The base class receives the binding component, the root and the observed field count, while
   * this class keeps only the view reference.
   */
  protected ItemHeaderArtistAllsongBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvSongCnt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSongCnt = tvSongCnt;
  }

  @NonNull
  public static ItemHeaderArtistAllsongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new view is added to root or only sized by its layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderArtistAllsongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderArtistAllsongBinding>inflateInternal(inflater, R.layout.item_header_artist_allsong, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderArtistAllsongBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToRoot false, through the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderArtistAllsongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderArtistAllsongBinding>inflateInternal(inflater, R.layout.item_header_artist_allsong, null, false, component);
  }

  @NonNull
  public static ItemHeaderArtistAllsongBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderArtistAllsongBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned binding is cast, so view has to be the root of this layout.
    return (ItemHeaderArtistAllsongBinding)bind(component, view, R.layout.item_header_artist_allsong);
  }
}
