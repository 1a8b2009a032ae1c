/*
 * Declares the binding type for the item_header_album layout, which exposes its one TextView.
 * Every inflate and bind factory here passes the default or a given component and ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.item_header_album.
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
 * Binding for item_header_album, the album list header: the album count tvAlbumCnt.
 */
public abstract class ItemHeaderAlbumBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAlbumCnt;

  /**
   * Callers pass tvAlbumCnt from the inflated view, and the other three arguments go straight to
   * ViewDataBinding.
   */
  protected ItemHeaderAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvAlbumCnt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAlbumCnt = tvAlbumCnt;
  }

  @NonNull
  public static ItemHeaderAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. The root supplies layout params and becomes the parent only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderAlbumBinding>inflateInternal(inflater, R.layout.item_header_album, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root's layout_ attributes are not applied.
    return ViewDataBinding.<ItemHeaderAlbumBinding>inflateInternal(inflater, R.layout.item_header_album, null, false, component);
  }

  @NonNull
  public static ItemHeaderAlbumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderAlbumBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of item_header_album, and the result is cast to this type.
    return (ItemHeaderAlbumBinding)bind(component, view, R.layout.item_header_album);
  }
}
