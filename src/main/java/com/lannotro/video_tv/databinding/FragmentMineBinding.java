/*
 * Gives typed access to the fragment_mine layout, whose LinearLayout root holds seventeen required
 * child views: a ConstraintLayout, two CardViews, five MineFragmentButtons, two ImageViews and
 * seven TextViews. inflate builds the tree, optionally attaches it, and hands the root to bind,
 * which looks up every child by id in a fixed order and constructs the binding only once all
 * seventeen are found. Any single missing id aborts the whole bind with a NullPointerException, so
 * no partly filled binding can exist.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.widgets.MineFragmentButton;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout's top element to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clLoggedInUser;

  /**
   * cvActivateVip and cvLoginNow are plain CardViews, while the other cv-prefixed fields are
   * MineFragmentButton, so the prefix alone does not tell the type.
   */
  @NonNull
  public final CardView cvActivateVip;

  /**
   * MineFragmentButton comes from the app's widgets package; if the view with this id is of
   * another class, the assignment in bind throws ClassCastException rather than the missing-view
   * exception.
   */
  @NonNull
  public final MineFragmentButton cvCollection;

  @NonNull
  public final MineFragmentButton cvHistory;

  @NonNull
  public final CardView cvLoginNow;

  @NonNull
  public final MineFragmentButton cvUserinfo;

  @NonNull
  public final MineFragmentButton cvVip;

  @NonNull
  public final MineFragmentButton cvVipRecord;

  @NonNull
  public final ImageView ivProfilePicture;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView tvActivateVip;

  @NonNull
  public final TextView tvLoginForMore;

  @NonNull
  public final TextView tvLoginNow;

  @NonNull
  public final TextView tvUid;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVipInfo;

  @NonNull
  public final TextView tvVipName;

  /**
   * Private, so instances exist only through bind, after all seventeen lookups have returned
   * non-null views.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clLoggedInUser, @NonNull CardView cvActivateVip,
      @NonNull MineFragmentButton cvCollection, @NonNull MineFragmentButton cvHistory,
      @NonNull CardView cvLoginNow, @NonNull MineFragmentButton cvUserinfo,
      @NonNull MineFragmentButton cvVip, @NonNull MineFragmentButton cvVipRecord,
      @NonNull ImageView ivProfilePicture, @NonNull ImageView ivVip,
      @NonNull TextView tvActivateVip, @NonNull TextView tvLoginForMore,
      @NonNull TextView tvLoginNow, @NonNull TextView tvUid, @NonNull TextView tvUsername,
      @NonNull TextView tvVipInfo, @NonNull TextView tvVipName) {
    this.rootView = rootView;
    this.clLoggedInUser = clLoggedInUser;
    this.cvActivateVip = cvActivateVip;
    this.cvCollection = cvCollection;
    this.cvHistory = cvHistory;
    this.cvLoginNow = cvLoginNow;
    this.cvUserinfo = cvUserinfo;
    this.cvVip = cvVip;
    this.cvVipRecord = cvVipRecord;
    this.ivProfilePicture = ivProfilePicture;
    this.ivVip = ivVip;
    this.tvActivateVip = tvActivateVip;
    this.tvLoginForMore = tvLoginForMore;
    this.tvLoginNow = tvLoginNow;
    this.tvUid = tvUid;
    this.tvUsername = tvUsername;
    this.tvVipInfo = tvVipInfo;
    this.tvVipName = tvVipName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout_ attributes get no container to produce
    // layout params from until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with the parent supplying layout params; addView then attaches it when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the same order as the fields; with seventeen checks, a layout lacking
      // several ids reports only the earliest, for example cv_history when both cv_history and
      // tv_uid are absent, so fixing one may reveal the next.
      id = R.id.cl_logged_in_user;
      ConstraintLayout clLoggedInUser = ViewBindings.findChildViewById(rootView, id);
      if (clLoggedInUser == null) {
        break missingId;
      }

      id = R.id.cv_activate_vip;
      CardView cvActivateVip = ViewBindings.findChildViewById(rootView, id);
      if (cvActivateVip == null) {
        break missingId;
      }

      id = R.id.cv_collection;
      MineFragmentButton cvCollection = ViewBindings.findChildViewById(rootView, id);
      if (cvCollection == null) {
        break missingId;
      }

      id = R.id.cv_history;
      MineFragmentButton cvHistory = ViewBindings.findChildViewById(rootView, id);
      if (cvHistory == null) {
        break missingId;
      }

      id = R.id.cv_login_now;
      CardView cvLoginNow = ViewBindings.findChildViewById(rootView, id);
      if (cvLoginNow == null) {
        break missingId;
      }

      id = R.id.cv_userinfo;
      MineFragmentButton cvUserinfo = ViewBindings.findChildViewById(rootView, id);
      if (cvUserinfo == null) {
        break missingId;
      }

      id = R.id.cv_vip;
      MineFragmentButton cvVip = ViewBindings.findChildViewById(rootView, id);
      if (cvVip == null) {
        break missingId;
      }

      id = R.id.cv_vip_record;
      MineFragmentButton cvVipRecord = ViewBindings.findChildViewById(rootView, id);
      if (cvVipRecord == null) {
        break missingId;
      }

      id = R.id.iv_profile_picture;
      ImageView ivProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePicture == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.tv_activate_vip;
      TextView tvActivateVip = ViewBindings.findChildViewById(rootView, id);
      if (tvActivateVip == null) {
        break missingId;
      }

      id = R.id.tv_login_for_more;
      TextView tvLoginForMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginForMore == null) {
        break missingId;
      }

      id = R.id.tv_login_now;
      TextView tvLoginNow = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginNow == null) {
        break missingId;
      }

      id = R.id.tv_uid;
      TextView tvUid = ViewBindings.findChildViewById(rootView, id);
      if (tvUid == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tv_vip_info;
      TextView tvVipInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVipInfo == null) {
        break missingId;
      }

      id = R.id.tv_vip_name;
      TextView tvVipName = ViewBindings.findChildViewById(rootView, id);
      if (tvVipName == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly; seven TextViews and
      // five MineFragmentButtons are passed side by side, and swapping two of the same type still
      // compiles but binds the wrong view to a field.
      return new FragmentMineBinding((LinearLayout) rootView, clLoggedInUser, cvActivateVip,
          cvCollection, cvHistory, cvLoginNow, cvUserinfo, cvVip, cvVipRecord, ivProfilePicture,
          ivVip, tvActivateVip, tvLoginForMore, tvLoginNow, tvUid, tvUsername, tvVipInfo, tvVipName);
    }
    // Runs only after a break, with id naming the view whose lookup failed; getResourceName turns
    // that int back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
