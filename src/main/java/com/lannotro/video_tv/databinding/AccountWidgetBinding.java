/*
 * Wraps the account_widget layout, rooted in a ConstraintLayout, in a holder that exposes six
 * required children: a profile-picture card and image, a VIP image, uid and username texts, and a
 * border view. inflate creates the tree and passes its root to bind. bind finds each child by id
 * in a fixed order and builds the binding only once all six are found. The first child that is not
 * found stops the lookup and raises a NullPointerException carrying that child's resource name.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;

public final class AccountWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvProfilePicture;

  @NonNull
  public final ImageView ivProfilePicture;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView tvUid;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final View vBorder;

  private AccountWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvProfilePicture, @NonNull ImageView ivProfilePicture,
      @NonNull ImageView ivVip, @NonNull TextView tvUid, @NonNull TextView tvUsername,
      @NonNull View vBorder) {
    this.rootView = rootView;
    this.cvProfilePicture = cvProfilePicture;
    this.ivProfilePicture = ivProfilePicture;
    this.ivVip = ivVip;
    this.tvUid = tvUid;
    this.tvUsername = tvUsername;
    this.vBorder = vBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the id it just
    // tried, so the code after the block reports exactly the first missing view. For example, if
    // cv_profile_picture through iv_vip are found but tv_uid is not, id is R.id.tv_uid when the
    // block exits, and tv_username and v_border are never searched.
    missingId: {
      id = R.id.cv_profile_picture;
      CardView cvProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (cvProfilePicture == null) {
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

      id = R.id.v_border;
      View vBorder = ViewBindings.findChildViewById(rootView, id);
      if (vBorder == null) {
        break missingId;
      }

      // The cast assumes the root view is a ConstraintLayout; a root of any other type raises
      // ClassCastException here.
      return new AccountWidgetBinding((ConstraintLayout) rootView, cvProfilePicture,
          ivProfilePicture, ivVip, tvUid, tvUsername, vBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
