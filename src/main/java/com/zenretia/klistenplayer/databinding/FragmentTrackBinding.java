/*
 * Binding for the fragment_track layout. It exposes the included song header's binding and the
 * ListView lv. The inflate overloads build the views from fragment_track, and bind wraps a root
 * view that is already inflated. Overloads without a component forward DataBindingUtil's default
 * component to the deprecated versions.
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
 * Binding for fragment_track. It holds the included header headerSong above the list lv.
 */
public abstract class FragmentTrackBinding extends ViewDataBinding {
  @NonNull
  public final ItemHeaderSongBinding headerSong;

  @NonNull
  public final ListView lv;

  protected FragmentTrackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemHeaderSongBinding headerSong, ListView lv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerSong = headerSong;
    // Registers the header as contained by this binding, so the header's rebind requests are
    // handled here.
    setContainedBinding(this.headerSong);
    this.lv = lv;
  }

  @NonNull
  public static FragmentTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root supplies only layout parameters and the view stays detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTrackBinding>inflateInternal(inflater, R.layout.fragment_track, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the root view gets no layout parameters and is attached nowhere.
    return ViewDataBinding.<FragmentTrackBinding>inflateInternal(inflater, R.layout.fragment_track, null, false, component);
  }

  @NonNull
  public static FragmentTrackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTrackBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of fragment_track. The result is cast to this type.
    return (FragmentTrackBinding)bind(component, view, R.layout.fragment_track);
  }
}
