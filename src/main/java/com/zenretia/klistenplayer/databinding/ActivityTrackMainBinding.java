/*
 * Holds typed references for the track list screen: a header with back, title, search and player
 * controls, a CustomViewPager of pages, and the child binding of the included bottom menu. The
 * constructor registers the menu binding as a contained binding, so it is rebound and kept in step
 * with this one. The TrackMainActivity variable is set through the abstract setActivity; in the
 * concrete subclass it supplies the click handler for btnSearch only. The static inflate and bind
 * overloads pass R.layout.activity_track_main to ViewDataBinding.
 */
package com.zenretia.klistenplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.list.TrackMainActivity;
import com.zenretia.klistenplayer.view.CustomViewPager;

/**
 * Binding for activity_track_main, the list screen: the header (btnBack, tvList, btnSearch,
 * btnPlayer), the page pager vp and the included bottom menu llMenuBottom. Its variable is the activity,
 * whose onClick receives the clicks of btnSearch.
 */
public abstract class ActivityTrackMainBinding extends ViewDataBinding {
  /**
   * btnBack, btnPlayer, the title and the pager get no listeners or adapters from the binding.
   */
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final LinearLayout btnPlayer;

  @NonNull
  public final TextView btnSearch;

  /**
   * The binding of the included layout_menu_bottom, not a plain view.
   */
  @NonNull
  public final LayoutMenuBottomBinding llMenuBottom;

  @NonNull
  public final TextView tvList;

  @NonNull
  public final CustomViewPager vp;

  /**
   * Null until setActivity runs; while it is null, btnSearch has no click listener.
   */
  @Nullable
  protected TrackMainActivity mActivity;

  /**
   * The concrete subclass passes the views in this order; llMenuBottom arrives as an already built
   * child binding.
   */
  protected ActivityTrackMainBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout btnBack, LinearLayout btnPlayer, TextView btnSearch, LayoutMenuBottomBinding llMenuBottom, TextView tvList, CustomViewPager vp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnPlayer = btnPlayer;
    this.btnSearch = btnSearch;
    this.llMenuBottom = llMenuBottom;
    // Registering the child binding ties it to this binding, so it follows this binding's rebinds
    // and its lifecycle owner.
    setContainedBinding(this.llMenuBottom);
    this.tvList = tvList;
    this.vp = vp;
  }

  /**
   * The concrete subclass stores the activity and schedules a rebind, which sets activity::onClick
   * on btnSearch.
   */
  public abstract void setActivity(@Nullable TrackMainActivity activity);

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies the
   * layout parameters.
   */
  @NonNull
  public static ActivityTrackMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTrackMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here or in the two-argument component form, and each passes
    // R.layout.activity_track_main.
    return ViewDataBinding.<ActivityTrackMainBinding>inflateInternal(inflater, R.layout.activity_track_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTrackMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTrackMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTrackMainBinding>inflateInternal(inflater, R.layout.activity_track_main, null, false, component);
  }

  /**
   * Use this for a view that was already inflated from activity_track_main.
   */
  @NonNull
  public static ActivityTrackMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTrackMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding, so the view must come from activity_track_main.
    return (ActivityTrackMainBinding)bind(component, view, R.layout.activity_track_main);
  }
}
