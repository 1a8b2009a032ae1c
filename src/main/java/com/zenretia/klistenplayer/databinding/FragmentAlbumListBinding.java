/*
 * Abstract binding for the fragment_album_list layout. The static inflate and bind overloads pass
 * the layout id to ViewDataBinding, which builds the concrete binding and returns it typed as this
 * class. Overloads without a component argument use DataBindingUtil's default component. The
 * constructor keeps the header binding and the list view in final fields, and links the header as
 * a contained binding so the concrete class can forward rebinds, pending checks and the lifecycle
 * owner to it.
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
 * Binding for fragment_album_list. It holds the included header headerAlbum above the list lv.
 */
public abstract class FragmentAlbumListBinding extends ViewDataBinding {
  @NonNull
  public final ItemHeaderAlbumBinding headerAlbum;

  @NonNull
  public final ListView lv;

  /**
   * _localFieldCount is how many fields this binding observes; the concrete class passes 1, for
   * the header.
   */
  protected FragmentAlbumListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemHeaderAlbumBinding headerAlbum, ListView lv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerAlbum = headerAlbum;
    // Registers the header as a child of this binding, so the header's rebind requests run through
    // this one.
    setContainedBinding(this.headerAlbum);
    this.lv = lv;
  }

  @NonNull
  public static FragmentAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentAlbumListBinding>inflateInternal(inflater, R.layout.fragment_album_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view comes back detached and gets no layout parameters
    // from a parent.
    return ViewDataBinding.<FragmentAlbumListBinding>inflateInternal(inflater, R.layout.fragment_album_list, null, false, component);
  }

  @NonNull
  public static FragmentAlbumListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumListBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of fragment_album_list. The result is cast to this type.
    return (FragmentAlbumListBinding)bind(component, view, R.layout.fragment_album_list);
  }
}
