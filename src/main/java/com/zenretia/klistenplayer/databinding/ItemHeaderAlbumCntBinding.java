/*
 * Declares the typed view holder for item_header_album_cnt and the ways to obtain one. The inflate
 * overloads build a fresh view tree from the layout resource, and the bind overloads wrap a view
 * already inflated from it. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which alone call into
 * ViewDataBinding. A subclass passes both text views up through the constructor, so each field is
 * set once and never reassigned.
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
 * Binding for item_header_album_cnt, the header of an album's tracks: tvAlbumNm and the
 * song count tvSongCnt.
 */
public abstract class ItemHeaderAlbumCntBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAlbumNm;

  @NonNull
  public final TextView tvSongCnt;

  /**
   * _localFieldCount is forwarded unchanged; the concrete subclass passes 0.
   */
  protected ItemHeaderAlbumCntBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvAlbumNm, TextView tvSongCnt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAlbumNm = tvAlbumNm;
    this.tvSongCnt = tvSongCnt;
  }

  @NonNull
  public static ItemHeaderAlbumCntBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the new view is added to root. When it is false, root only
    // supplies layout params for the new view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderAlbumCntBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderAlbumCntBinding>inflateInternal(inflater, R.layout.item_header_album_cnt, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderAlbumCntBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view comes back detached, and the root's layout_ attributes have
    // no parent to resolve against.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderAlbumCntBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderAlbumCntBinding>inflateInternal(inflater, R.layout.item_header_album_cnt, null, false, component);
  }

  @NonNull
  public static ItemHeaderAlbumCntBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderAlbumCntBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an item_header_album_cnt inflation.
    return (ItemHeaderAlbumCntBinding)bind(component, view, R.layout.item_header_album_cnt);
  }
}
