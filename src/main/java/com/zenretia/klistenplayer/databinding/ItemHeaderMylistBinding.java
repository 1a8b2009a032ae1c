/*
 * Declares the playlist list header holder for item_header_mylist, with a RelativeLayout row and a
 * count text view. The inflate overloads create a new tree from the layout, and bind wraps an
 * existing root of it. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads, which make the only calls
 * into ViewDataBinding. The constructor stores both views as final fields, in row-then-count
 * order.
 */
package com.zenretia.klistenplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenretia.klistenplayer.R;

/**
 * Binding for item_header_mylist, the playlist list header: the playlist count tvMylistCnt
 * and the "new playlist" row rlRowMylistCreate.
 */
public abstract class ItemHeaderMylistBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlRowMylistCreate;

  @NonNull
  public final TextView tvMylistCnt;

  /**
   * The subclass must pass the RelativeLayout first and the TextView second to match this
   * signature.
   */
  protected ItemHeaderMylistBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rlRowMylistCreate, TextView tvMylistCnt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlRowMylistCreate = rlRowMylistCreate;
    this.tvMylistCnt = tvMylistCnt;
  }

  @NonNull
  public static ItemHeaderMylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root supplies layout params only and the view is not added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderMylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderMylistBinding>inflateInternal(inflater, R.layout.item_header_mylist, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderMylistBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the view comes back unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderMylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This deprecated overload is where the non-deprecated inflate calls end up.
    return ViewDataBinding.<ItemHeaderMylistBinding>inflateInternal(inflater, R.layout.item_header_mylist, null, false, component);
  }

  @NonNull
  public static ItemHeaderMylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderMylistBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from item_header_mylist.
    return (ItemHeaderMylistBinding)bind(component, view, R.layout.item_header_mylist);
  }
}
