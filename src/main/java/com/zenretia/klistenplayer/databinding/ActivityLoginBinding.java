/*
 * Holds typed references to the four identified views of the activity_login layout: btnBack,
 * btnLoginFacebook, btnLoginKakao and the LoginButton loginButtonFacebook. The static inflate and
 * bind factories pass the layout id to ViewDataBinding, which builds the concrete instance; the
 * overloads without a component use DataBindingUtil's default component. The layout declares no
 * variables, so the binding only looks up views and sets no listeners.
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

import com.facebook.login.widget.LoginButton;
import com.zenretia.klistenplayer.R;

/**
 * Binding for activity_login: btnBack, the hidden Facebook loginButtonFacebook that
 * btnLoginFacebook clicks, and btnLoginKakao.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final TextView btnLoginFacebook;

  @NonNull
  public final TextView btnLoginKakao;

  @NonNull
  public final LoginButton loginButtonFacebook;

  /**
   * The concrete subclass passes the views here, already located by their ids; the argument order
   * must match that subclass's call.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout btnBack, TextView btnLoginFacebook, TextView btnLoginKakao, LoginButton loginButtonFacebook) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnLoginFacebook = btnLoginFacebook;
    this.btnLoginKakao = btnLoginKakao;
    this.loginButtonFacebook = loginButtonFacebook;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies the
   * layout parameters.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflate overloads end here or in the two-argument component form, and each passes
   * R.layout.activity_login.
   */
  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  /**
   * Use this for a view that was already inflated from activity_login, for example one set through
   * setContentView.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from activity_login, since the layout id passed here decides which binding
   * is built.
   */
  @NonNull
  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
