/*
 * Binds the activity_main layout, rooted in a FrameLayout, and exposes thirteen required children.
 * These are the app's AccountManagerWidget and LogoutWidget, login and search buttons, a fragment
 * container, background and profile images, three LinearLayouts, a progress bar, and time and
 * username texts. inflate produces the tree and hands the root to bind. bind looks up each child
 * in field order and throws a NullPointerException naming the first id that is absent. Each
 * binding holds only final references into the one view tree it was built from.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.widgets.AccountManagerWidget;
import com.lannotro.video_tv.widgets.LogoutWidget;
import com.google.android.material.button.MaterialButton;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Custom widget class from the app's widgets package; bind requires the view under
   * account_manager to be this type or a subclass.
   */
  @NonNull
  public final AccountManagerWidget accountManager;

  @NonNull
  public final MaterialButton btLogin;

  @NonNull
  public final MaterialButton btSearch;

  /**
   * Fragment container held by reference only; this class does not place any fragment in it.
   */
  @NonNull
  public final FragmentContainerView fcvChannel;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivProfilePicture;

  @NonNull
  public final LinearLayout llAppbar;

  @NonNull
  public final LinearLayout llChannelList;

  @NonNull
  public final LinearLayout llUserContainer;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LogoutWidget logoutWidget;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUsername;

  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull AccountManagerWidget accountManager, @NonNull MaterialButton btLogin,
      @NonNull MaterialButton btSearch, @NonNull FragmentContainerView fcvChannel,
      @NonNull ImageView ivBg, @NonNull ImageView ivProfilePicture, @NonNull LinearLayout llAppbar,
      @NonNull LinearLayout llChannelList, @NonNull LinearLayout llUserContainer,
      @NonNull ProgressBar loading, @NonNull LogoutWidget logoutWidget, @NonNull TextView tvTime,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.accountManager = accountManager;
    this.btLogin = btLogin;
    this.btSearch = btSearch;
    this.fcvChannel = fcvChannel;
    this.ivBg = ivBg;
    this.ivProfilePicture = ivProfilePicture;
    this.llAppbar = llAppbar;
    this.llChannelList = llChannelList;
    this.llUserContainer = llUserContainer;
    this.loading = loading;
    this.logoutWidget = logoutWidget;
    this.tvTime = tvTime;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The return type is narrowed from View to FrameLayout, so callers get the root's concrete
    // type without casting.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than parent. Attaching happens by
    // hand on the next lines, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen lookups run in field order, and a failure exits with id on the failing child. For
    // example, a layout lacking logout_widget stops after loading has resolved and reports
    // logout_widget, leaving tv_time and tv_username unchecked.
    missingId: {
      id = R.id.account_manager;
      AccountManagerWidget accountManager = ViewBindings.findChildViewById(rootView, id);
      if (accountManager == null) {
        break missingId;
      }

      id = R.id.bt_login;
      MaterialButton btLogin = ViewBindings.findChildViewById(rootView, id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.bt_search;
      MaterialButton btSearch = ViewBindings.findChildViewById(rootView, id);
      if (btSearch == null) {
        break missingId;
      }

      id = R.id.fcv_channel;
      FragmentContainerView fcvChannel = ViewBindings.findChildViewById(rootView, id);
      if (fcvChannel == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_profile_picture;
      ImageView ivProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePicture == null) {
        break missingId;
      }

      id = R.id.ll_appbar;
      LinearLayout llAppbar = ViewBindings.findChildViewById(rootView, id);
      if (llAppbar == null) {
        break missingId;
      }

      id = R.id.ll_channel_list;
      LinearLayout llChannelList = ViewBindings.findChildViewById(rootView, id);
      if (llChannelList == null) {
        break missingId;
      }

      id = R.id.ll_user_container;
      LinearLayout llUserContainer = ViewBindings.findChildViewById(rootView, id);
      if (llUserContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.logout_widget;
      LogoutWidget logoutWidget = ViewBindings.findChildViewById(rootView, id);
      if (logoutWidget == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast ties this binding to a FrameLayout root; a root of another type fails here with
      // ClassCastException, even after every child was found.
      return new ActivityMainBinding((FrameLayout) rootView, accountManager, btLogin, btSearch,
          fcvChannel, ivBg, ivProfilePicture, llAppbar, llChannelList, llUserContainer, loading,
          logoutWidget, tvTime, tvUsername);
    }
    // Reached only through a break, so id names the first missing view, and the message appends
    // its resource name to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
