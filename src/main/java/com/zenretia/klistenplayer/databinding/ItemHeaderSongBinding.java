/*
 * Exposes the song-count TextView of item_header_song and the static ways to get a binding for
 * that layout. The inflate overloads all reach ViewDataBinding.inflateInternal with this layout
 * id, and the bind overloads reach ViewDataBinding.bind; those without a component use
 * DataBindingUtil.getDefaultComponent().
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
 * Binding for item_header_song, the header of a song list: the song count tvSongCnt.
 */
public abstract class ItemHeaderSongBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSongCnt;

  /**
   * Called by the concrete subclass once it has located tvSongCnt in the inflated tree.
   */
  protected ItemHeaderSongBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvSongCnt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSongCnt = tvSongCnt;
  }

  @NonNull
  public static ItemHeaderSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderSongBinding>inflateInternal(inflater, R.layout.item_header_song, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is returned detached, without layout parameters from a
    // container.
    return ViewDataBinding.<ItemHeaderSongBinding>inflateInternal(inflater, R.layout.item_header_song, null, false, component);
  }

  @NonNull
  public static ItemHeaderSongBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderSongBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view inflated from item_header_song, cast to this type.
    return (ItemHeaderSongBinding)bind(component, view, R.layout.item_header_song);
  }
}
