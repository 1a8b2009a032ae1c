/*
 * Declares the typed view holder for the fragment_folder_list layout, exposing an included folder
 * header binding and a ListView. The inflate and bind overloads that omit a component use
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads, which pass that
 * layout id to ViewDataBinding.inflateInternal or bind.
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

public abstract class FragmentFolderListBinding extends ViewDataBinding {
  @NonNull
  public final ItemHeaderFolderBinding headerFolderList;

  @NonNull
  public final ListView lv;

  protected FragmentFolderListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemHeaderFolderBinding headerFolderList, ListView lv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerFolderList = headerFolderList;
    // Registers the included folder header as contained by this binding, so it reports to this
    // binding as its container.
    setContainedBinding(this.headerFolderList);
    this.lv = lv;
  }

  @NonNull
  public static FragmentFolderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFolderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated views are added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentFolderListBinding>inflateInternal(inflater, R.layout.fragment_folder_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFolderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFolderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFolderListBinding>inflateInternal(inflater, R.layout.fragment_folder_list, null, false, component);
  }

  @NonNull
  public static FragmentFolderListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFolderListBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result, so the view must be the root of a fragment_folder_list layout.
    return (FragmentFolderListBinding)bind(component, view, R.layout.fragment_folder_list);
  }
}
