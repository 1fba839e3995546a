/*
 * Holds the logout-widget layout: a FrameLayout root with two required MaterialButtons, cancel and
 * confirm, and a required ImageView. inflate creates the view and passes it to bind, which
 * resolves the three children by ID in a fixed order and builds the holder only when all are
 * found, otherwise throwing with the first missing ID.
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

/**
 * A view binding class for the layout R.layout.logout_widget.
 */
public final class LogoutWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btCancel;

  @NonNull
  public final MaterialButton btConfirm;

  @NonNull
  public final ImageView ivCapture;

  /**
   * btCancel and btConfirm share one type, so callers must pass them in this order; a swap would
   * compile and bind each field to the other button.
   */
  private LogoutWidgetBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btCancel,
      @NonNull MaterialButton btConfirm, @NonNull ImageView ivCapture) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.ivCapture = ivCapture;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoutWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false at inflation so the parent only lends layout params; attaching is done below
    // and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.logout_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run bt_cancel, bt_confirm, then iv_capture, each setting id first, so the break
    // leaves id on the earliest missing view; for example, with bt_confirm and iv_capture both
    // absent, the message names bt_confirm and iv_capture is never searched.
    missingId: {
      id = R.id.bt_cancel;
      MaterialButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      MaterialButton btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.iv_capture;
      ImageView ivCapture = ViewBindings.findChildViewById(rootView, id);
      if (ivCapture == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new LogoutWidgetBinding((FrameLayout) rootView, btCancel, btConfirm, ivCapture);
    }
    // Converts the failing ID to its resource name so the exception identifies which of the three
    // views is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
