/*
 * Binding for the fragment_playlist layout. It holds the included mylist header's binding and the
 * ListView. The static inflate methods create the view tree from that layout, and bind wraps a
 * root that already exists. Overloads without a component forward DataBindingUtil's default
 * component to the deprecated variants.
 */
package com.zenretia.klistenplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenretia.klistenplayer.R;

/**
 * Binding for fragment_playlist. It holds the included header headerMylist above the list lv.
 */
public abstract class FragmentPlaylistBinding extends ViewDataBinding {
  @NonNull
  public final ItemHeaderMylistBinding headerMylist;

  @NonNull
  public final ListView lv;

  protected FragmentPlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemHeaderMylistBinding headerMylist, ListView lv) {
    // Passes the local field count up so the base class can size its observer slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerMylist = headerMylist;
    // After this call the header no longer schedules its own rebinds and asks this binding to do
    // so.
    setContainedBinding(this.headerMylist);
    this.lv = lv;
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new view is added to root, and the binding wraps the inflated
    // layout root either way.
    return ViewDataBinding.<FragmentPlaylistBinding>inflateInternal(inflater, R.layout.fragment_playlist, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPlaylistBinding>inflateInternal(inflater, R.layout.fragment_playlist, null, false, component);
  }

  @NonNull
  public static FragmentPlaylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of fragment_playlist. The result is cast to this type.
    return (FragmentPlaylistBinding)bind(component, view, R.layout.fragment_playlist);
  }
}
