/*
 * Holds typed references to the 21 identified views of the player screen layout: transport
 * buttons, a seek bar, the time and title texts, album art, and a preset pager with arrow texts.
 * It also holds the PlaybackActivity variable, which the concrete subclass stores through
 * setActivity. The static inflate and bind overloads pass R.layout.activity_playback to
 * ViewDataBinding, using DataBindingUtil's default component where none is given. Only six of the
 * views receive their click listener from the binding. The others, such as btnPlay, btnPrev,
 * btnNext, btnShuffle, btnRepeat and the progress bar, are not bound here and need listeners set
 * elsewhere.
 */
package com.zenretia.klistenplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.PlaybackActivity;

/**
 * Binding for activity_playback, the player screen. Its variable is the activity, whose onClick
 * receives the clicks of btnDspOnoff, btnDsp, btnPreset, btnList, btnAdd and btnMy.
 */
public abstract class ActivityPlaybackBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final TextView btnDsp;

  @NonNull
  public final TextView btnDspOnoff;

  @NonNull
  public final TextView btnList;

  @NonNull
  public final TextView btnMy;

  /**
   * btnNext, btnPlay, btnPrev, btnRepeat and btnShuffle are exposed only as references; the
   * binding sets no listener on them.
   */
  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final TextView btnPreset;

  @NonNull
  public final TextView btnPrev;

  @NonNull
  public final ImageButton btnRepeat;

  @NonNull
  public final ImageButton btnShuffle;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final TextView ivArrL;

  @NonNull
  public final TextView ivArrR;

  @NonNull
  public final LinearLayout llPreset;

  /**
   * The seek bar is exposed as a reference only; no change listener is bound to it.
   */
  @NonNull
  public final SeekBar progress;

  @NonNull
  public final TextView tvAlbumArtist;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * The preset pager and the two arrow texts around it are references only, with no adapter or
   * listeners set by the binding.
   */
  @NonNull
  public final ViewPager vpPreset;

  /**
   * Null until setActivity runs. While it is null, the six bound buttons have no click listener.
   */
  @Nullable
  protected PlaybackActivity mActivity;

  /**
   * The concrete subclass passes the views in this parameter order, which is alphabetical and not
   * the order used by the layout's slots.
   */
  protected ActivityPlaybackBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnAdd, TextView btnDsp, TextView btnDspOnoff, TextView btnList, TextView btnMy, TextView btnNext, ImageButton btnPlay, TextView btnPreset, TextView btnPrev, ImageButton btnRepeat, ImageButton btnShuffle, ImageView ivAlbum, TextView ivArrL, TextView ivArrR, LinearLayout llPreset, SeekBar progress, TextView tvAlbumArtist, TextView tvCurrentTime, TextView tvTitle, TextView tvTotalTime, ViewPager vpPreset) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.btnDsp = btnDsp;
    this.btnDspOnoff = btnDspOnoff;
    this.btnList = btnList;
    this.btnMy = btnMy;
    this.btnNext = btnNext;
    this.btnPlay = btnPlay;
    this.btnPreset = btnPreset;
    this.btnPrev = btnPrev;
    this.btnRepeat = btnRepeat;
    this.btnShuffle = btnShuffle;
    this.ivAlbum = ivAlbum;
    this.ivArrL = ivArrL;
    this.ivArrR = ivArrR;
    this.llPreset = llPreset;
    this.progress = progress;
    this.tvAlbumArtist = tvAlbumArtist;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTitle = tvTitle;
    this.tvTotalTime = tvTotalTime;
    this.vpPreset = vpPreset;
  }

  /**
   * The concrete subclass stores the activity and schedules a rebind, which attaches
   * activity::onClick to the six bound buttons.
   */
  public abstract void setActivity(@Nullable PlaybackActivity activity);

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies the
   * layout parameters.
   */
  @NonNull
  public static ActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here or in the two-argument component form, and each passes
    // R.layout.activity_playback.
    return ViewDataBinding.<ActivityPlaybackBinding>inflateInternal(inflater, R.layout.activity_playback, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPlaybackBinding>inflateInternal(inflater, R.layout.activity_playback, null, false, component);
  }

  /**
   * Use this for a view that was already inflated from activity_playback.
   */
  @NonNull
  public static ActivityPlaybackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPlaybackBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding is built, so the view must come from activity_playback.
    return (ActivityPlaybackBinding)bind(component, view, R.layout.activity_playback);
  }
}
