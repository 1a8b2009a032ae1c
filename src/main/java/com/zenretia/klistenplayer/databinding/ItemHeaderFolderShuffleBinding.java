/*
 * Declares the holder for item_header_folder_shuffle, which has two text views. The inflate
 * overloads build the view tree from that layout, and bind wraps an already inflated root. The
 * calls that leave out the component fill in DataBindingUtil.getDefaultComponent() and then run
 * through the deprecated overloads, which are the only ones to call ViewDataBinding. The
 * constructor takes both views from the concrete subclass in name-then-count order and keeps them
 * final.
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
 * Binding for item_header_folder_shuffle, the header of a folder's songs (the root is the
 * shuffle-play row): tvFolderNm and the song count tvSongCnt.
 */
public abstract class ItemHeaderFolderShuffleBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvFolderNm;

  @NonNull
  public final TextView tvSongCnt;

  /**
   * The parameter order fixes which array slot becomes which field in the subclass call.
   */
  protected ItemHeaderFolderShuffleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvFolderNm, TextView tvSongCnt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFolderNm = tvFolderNm;
    this.tvSongCnt = tvSongCnt;
  }

  @NonNull
  public static ItemHeaderFolderShuffleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the view to root, while false only uses root for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderFolderShuffleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderFolderShuffleBinding>inflateInternal(inflater, R.layout.item_header_folder_shuffle, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderFolderShuffleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the returned view is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderFolderShuffleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The deprecated path is the actual implementation that the non-deprecated overloads reach.
    return ViewDataBinding.<ItemHeaderFolderShuffleBinding>inflateInternal(inflater, R.layout.item_header_folder_shuffle, null, false, component);
  }

  @NonNull
  public static ItemHeaderFolderShuffleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderFolderShuffleBinding bind(@NonNull View view, @Nullable Object component) {
    // bind returns the binding cast to this type, which assumes view was inflated from
    // item_header_folder_shuffle.
    return (ItemHeaderFolderShuffleBinding)bind(component, view, R.layout.item_header_folder_shuffle);
  }
}
