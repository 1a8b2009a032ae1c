/*
 * Abstract binding for the fragment_album_main layout, exposing its RelativeLayout as rlContent.
 * The static inflate and bind overloads pass the layout id to ViewDataBinding, which builds the
 * concrete binding and returns it typed as this class. Overloads without a component argument use
 * DataBindingUtil's default component.
 */
package com.zenretia.klistenplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenretia.klistenplayer.R;

/**
 * Binding for fragment_album_main. Its only exposed view is rlContent.
 */
public abstract class FragmentAlbumMainBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlContent;

  /**
   * Unlike the list bindings, there is no contained binding to register here; only the view
   * reference is stored.
   */
  protected FragmentAlbumMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlContent = rlContent;
  }

  @NonNull
  public static FragmentAlbumMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentAlbumMainBinding>inflateInternal(inflater, R.layout.fragment_album_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAlbumMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view comes back detached.
    return ViewDataBinding.<FragmentAlbumMainBinding>inflateInternal(inflater, R.layout.fragment_album_main, null, false, component);
  }

  @NonNull
  public static FragmentAlbumMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of fragment_album_main. The result is cast to this type.
    return (FragmentAlbumMainBinding)bind(component, view, R.layout.fragment_album_main);
  }
}
