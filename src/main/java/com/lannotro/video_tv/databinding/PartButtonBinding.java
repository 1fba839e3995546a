/*
 * Inflates or wraps the part_button layout and holds typed references to its FrameLayout root, the
 * cb_button MaterialButton and the iv_vip ImageView. Both inflate overloads funnel into bind. bind
 * looks up both children before constructing the holder, so every field of an existing instance
 * refers to a found view.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.google.android.material.button.MaterialButton;

public final class PartButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cbButton;

  @NonNull
  public final ImageView ivVip;

  private PartButtonBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton cbButton,
      @NonNull ImageView ivVip) {
    this.rootView = rootView;
    this.cbButton = cbButton;
    this.ivVip = ivVip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater. Attaching is done afterwards by
   * addView when requested, which needs a non-null parent.
   */
  @NonNull
  public static PartButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartButtonBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // Lookups run in a fixed order, cb_button then iv_vip. If both are missing, id still holds
    // cb_button at the break, so only that name is reported.
    missingId: {
      id = R.id.cb_button;
      MaterialButton cbButton = ViewBindings.findChildViewById(rootView, id);
      if (cbButton == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the inflated root is not a FrameLayout.
      return new PartButtonBinding((FrameLayout) rootView, cbButton, ivVip);
    }
    // getResourceName returns the "package:type/entry" form, so a missing iv_vip yields a message
    // ending in ":id/iv_vip".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
