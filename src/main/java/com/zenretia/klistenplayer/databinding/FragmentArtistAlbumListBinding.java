/*
 * Declares the typed view holder for the fragment_artist_album_list layout, exposing an included
 * header binding and a ListView as final fields. The static inflate and bind factories funnel into
 * ViewDataBinding.inflateInternal or bind with that layout id, and the binding framework chooses
 * the concrete subclass it returns. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that take an
 * explicit component.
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

public abstract class FragmentArtistAlbumListBinding extends ViewDataBinding {
  @NonNull
  public final ItemHeaderArtistAllsongBinding llHeaderArtistGoAllsong;

  @NonNull
  public final ListView lv;

  protected FragmentArtistAlbumListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemHeaderArtistAllsongBinding llHeaderArtistGoAllsong, ListView lv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llHeaderArtistGoAllsong = llHeaderArtistGoAllsong;
    // Marks the included header binding as owned by this one, so the header reports to this
    // binding as its container.
    setContainedBinding(this.llHeaderArtistGoAllsong);
    this.lv = lv;
  }

  @NonNull
  public static FragmentArtistAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArtistAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true adds the inflated views to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentArtistAlbumListBinding>inflateInternal(inflater, R.layout.fragment_artist_album_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentArtistAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArtistAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the layout is left detached.
    return ViewDataBinding.<FragmentArtistAlbumListBinding>inflateInternal(inflater, R.layout.fragment_artist_album_list, null, false, component);
  }

  @NonNull
  public static FragmentArtistAlbumListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArtistAlbumListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a fragment_artist_album_list layout for the cast to this type
    // to hold.
    return (FragmentArtistAlbumListBinding)bind(component, view, R.layout.fragment_artist_album_list);
  }
}
