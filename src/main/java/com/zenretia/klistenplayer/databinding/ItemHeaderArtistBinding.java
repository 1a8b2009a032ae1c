/*
 * Declares the artist list header holder and its factory methods for item_header_artist. inflate
 * builds a new view tree and bind attaches to a view already inflated from that layout. The
 * overloads without a component obtain DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated overloads, and only those call into ViewDataBinding. The one view field is assigned
 * in the constructor from the value the concrete subclass casts out of its bindings array.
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
 * Binding for item_header_artist, the artist list header: the artist count tvArtistCnt.
 */
public abstract class ItemHeaderArtistBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvArtistCnt;

  /**
   * _localFieldCount goes straight to the base class; the subclass passes 0.
   */
  protected ItemHeaderArtistBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvArtistCnt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvArtistCnt = tvArtistCnt;
  }

  @NonNull
  public static ItemHeaderArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root still supplies layout params but the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderArtistBinding>inflateInternal(inflater, R.layout.item_header_artist, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderArtistBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null here, so the view is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderArtistBinding>inflateInternal(inflater, R.layout.item_header_artist, null, false, component);
  }

  @NonNull
  public static ItemHeaderArtistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderArtistBinding bind(@NonNull View view, @Nullable Object component) {
    // A view from a different layout breaks this cast.
    return (ItemHeaderArtistBinding)bind(component, view, R.layout.item_header_artist);
  }
}
