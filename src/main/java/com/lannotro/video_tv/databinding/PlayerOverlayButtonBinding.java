/*
 * Inflates or wraps the player_overlay_button layout and exposes its ConstraintLayout root with
 * three children: the cb_button MaterialButton and the iv_check and iv_vip ImageViews. Both
 * inflate overloads end in bind, which resolves the three ids in order and builds the holder only
 * when all are present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.google.android.material.button.MaterialButton;

public final class PlayerOverlayButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cbButton;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivVip;

  /**
   * ivCheck and ivVip are both ImageView, so swapping them in the call from bind would compile yet
   * bind the wrong view to each field.
   */
  private PlayerOverlayButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cbButton, @NonNull ImageView ivCheck, @NonNull ImageView ivVip) {
    this.rootView = rootView;
    this.cbButton = cbButton;
    this.ivCheck = ivCheck;
    this.ivVip = ivVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerOverlayButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerOverlayButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; the parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.player_overlay_button, parent, false);
    // A null parent combined with attachToParent true fails here, because addView is called
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerOverlayButtonBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // Order is cb_button, iv_check, iv_vip. If iv_check and iv_vip are both absent, the break
    // happens at iv_check, so the message names iv_check and iv_vip is not looked up.
    missingId: {
      id = R.id.cb_button;
      MaterialButton cbButton = ViewBindings.findChildViewById(rootView, id);
      if (cbButton == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new PlayerOverlayButtonBinding((ConstraintLayout) rootView, cbButton, ivCheck, ivVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
