/*
 * Exposes the views of fragment_folder_main as typed fields. The public inflate and bind overloads
 * add DataBindingUtil's default component and forward to the deprecated overloads. Those pass
 * R.layout.fragment_folder_main to ViewDataBinding's inflateInternal or bind.
 */
package com.zenretia.klistenplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenretia.klistenplayer.R;

/**
 * Binding for fragment_folder_main. It holds the two tabs tabFolder and tabMylist above the
 * child-page container rlContent.
 */
public abstract class FragmentFolderMainBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final LinearLayout tabFolder;

  @NonNull
  public final LinearLayout tabMylist;

  /**
   * No setContainedBinding call is made, because this layout has no included binding; the shown
   * implementation passes 0 observed local fields.
   */
  protected FragmentFolderMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlContent, LinearLayout tabFolder, LinearLayout tabMylist) {
    super(_bindingComponent, _root, _localFieldCount);
    // The arguments are in field order, not slot order: the implementation passes bindings[3], [1]
    // and [2] as rlContent, tabFolder and tabMylist.
    this.rlContent = rlContent;
    this.tabFolder = tabFolder;
    this.tabMylist = tabMylist;
  }

  @NonNull
  public static FragmentFolderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root supplies layout params, and becomes the parent only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFolderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFolderMainBinding>inflateInternal(inflater, R.layout.fragment_folder_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFolderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFolderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the root's layout_ attributes are dropped.
    return ViewDataBinding.<FragmentFolderMainBinding>inflateInternal(inflater, R.layout.fragment_folder_main, null, false, component);
  }

  @NonNull
  public static FragmentFolderMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing a view that was not inflated from fragment_folder_main makes this lookup fail rather
   * than return a binding.
   */
  @NonNull
  @Deprecated
  public static FragmentFolderMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of fragment_folder_main. The result is cast to this type.
    return (FragmentFolderMainBinding)bind(component, view, R.layout.fragment_folder_main);
  }
}
