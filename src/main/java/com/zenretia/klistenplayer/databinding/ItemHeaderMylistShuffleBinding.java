/*
 * Holds the two TextViews of item_header_mylist_shuffle and the static ways to get a binding for
 * that layout. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout id,
 * and every bind overload ends in ViewDataBinding.bind; the overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The concrete subclass finds the views and hands them to
 * the constructor.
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
 * Binding for item_header_mylist_shuffle, the header of a playlist's songs (the root is
 * the shuffle-play row): tvMylistNm and the song count tvSongCnt.
 */
public abstract class ItemHeaderMylistShuffleBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvMylistNm;

  @NonNull
  public final TextView tvSongCnt;

  /**
   * The views arrive already located by the subclass; being final, they stay fixed for the
   * binding's lifetime.
   */
  protected ItemHeaderMylistShuffleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvMylistNm, TextView tvSongCnt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMylistNm = tvMylistNm;
    this.tvSongCnt = tvSongCnt;
  }

  @NonNull
  public static ItemHeaderMylistShuffleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderMylistShuffleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new view comes back
    // unattached.
    return ViewDataBinding.<ItemHeaderMylistShuffleBinding>inflateInternal(inflater, R.layout.item_header_mylist_shuffle, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderMylistShuffleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderMylistShuffleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is inflated without a container's layout parameters.
    return ViewDataBinding.<ItemHeaderMylistShuffleBinding>inflateInternal(inflater, R.layout.item_header_mylist_shuffle, null, false, component);
  }

  @NonNull
  public static ItemHeaderMylistShuffleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderMylistShuffleBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the generic result to this binding type.
    return (ItemHeaderMylistShuffleBinding)bind(component, view, R.layout.item_header_mylist_shuffle);
  }
}
