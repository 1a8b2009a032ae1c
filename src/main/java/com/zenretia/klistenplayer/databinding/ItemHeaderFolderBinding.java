/*
 * Declares the folder list header holder for item_header_folder, with one text view, plus its
 * factory methods. The inflate variants create a fresh view tree, and the bind variants take an
 * existing root. The variants that omit the component pass DataBindingUtil.getDefaultComponent()
 * to the deprecated variants, which alone call ViewDataBinding. The constructor stores the view
 * handed up by the concrete subclass, and the final field keeps it fixed.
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
 * Binding for item_header_folder, the folder list header: the folder count tvFolderCnt.
 */
public abstract class ItemHeaderFolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvFolderCnt;

  /**
   * The observed field count passes through unchanged; the concrete subclass supplies 0.
   */
  protected ItemHeaderFolderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvFolderCnt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFolderCnt = tvFolderCnt;
  }

  @NonNull
  public static ItemHeaderFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, root becomes the new view's parent. With false, root only provides
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderFolderBinding>inflateInternal(inflater, R.layout.item_header_folder, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflation uses a null parent, so the view is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderFolderBinding>inflateInternal(inflater, R.layout.item_header_folder, null, false, component);
  }

  @NonNull
  public static ItemHeaderFolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderFolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast, so view must be the root of an item_header_folder inflation.
    return (ItemHeaderFolderBinding)bind(component, view, R.layout.item_header_folder);
  }
}
