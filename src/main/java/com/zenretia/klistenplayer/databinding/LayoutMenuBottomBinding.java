/*
 * Exposes the five ImageButtons of layout_menu_bottom and the static ways to obtain a binding for
 * that layout. Each inflate overload ends in ViewDataBinding.inflateInternal with this layout id,
 * and each bind overload ends in ViewDataBinding.bind; the ones without a component use
 * DataBindingUtil.getDefaultComponent(). The buttons are public final fields, set once by the
 * concrete subclass.
 */
package com.zenretia.klistenplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenretia.klistenplayer.R;

/**
 * Binding for layout_menu_bottom, the bottom page menu: songs, folders, DSP, artists, albums.
 */
public abstract class LayoutMenuBottomBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnMenuBtmAlbum;

  @NonNull
  public final ImageButton btnMenuBtmArtist;

  @NonNull
  public final ImageButton btnMenuBtmDsp;

  @NonNull
  public final ImageButton btnMenuBtmFolder;

  @NonNull
  public final ImageButton btnMenuBtmSong;

  /**
   * Buttons arrive in alphabetical order of field name, album first and song last; the subclass
   * must pass its views in this same order, or a field would hold a different button.
   */
  protected LayoutMenuBottomBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton btnMenuBtmAlbum, ImageButton btnMenuBtmArtist, ImageButton btnMenuBtmDsp, ImageButton btnMenuBtmFolder, ImageButton btnMenuBtmSong) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMenuBtmAlbum = btnMenuBtmAlbum;
    this.btnMenuBtmArtist = btnMenuBtmArtist;
    this.btnMenuBtmDsp = btnMenuBtmDsp;
    this.btnMenuBtmFolder = btnMenuBtmFolder;
    this.btnMenuBtmSong = btnMenuBtmSong;
  }

  @NonNull
  public static LayoutMenuBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMenuBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root is used only for layout parameters and the view is returned
    // unattached.
    return ViewDataBinding.<LayoutMenuBottomBinding>inflateInternal(inflater, R.layout.layout_menu_bottom, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMenuBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMenuBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the inflated root gets no layout parameters from a container.
    return ViewDataBinding.<LayoutMenuBottomBinding>inflateInternal(inflater, R.layout.layout_menu_bottom, null, false, component);
  }

  @NonNull
  public static LayoutMenuBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMenuBottomBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from layout_menu_bottom, cast to this type.
    return (LayoutMenuBottomBinding)bind(component, view, R.layout.layout_menu_bottom);
  }
}
