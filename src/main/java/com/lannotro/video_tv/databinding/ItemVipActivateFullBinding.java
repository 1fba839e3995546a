/*
 * Holds the full VIP-activate item layout: a FrameLayout root with one required
 * VipActivateFullButton. Either inflate overload creates the view and passes it to bind, which
 * finds the button by ID and throws a NullPointerException naming that ID when it is absent.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.widgets.VipActivateFullButton;

/**
 * A view binding class for the layout R.layout.item_vip_activate_full.
 */
public final class ItemVipActivateFullBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VipActivateFullButton vafButton;

  private ItemVipActivateFullBinding(@NonNull FrameLayout rootView,
      @NonNull VipActivateFullButton vafButton) {
    this.rootView = rootView;
    this.vafButton = vafButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipActivateFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipActivateFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the parent gives layout params only; the explicit
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_vip_activate_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipActivateFullBinding bind(@NonNull View rootView) {
    // With a single required child the lookup fails straight to the throw, with no labeled block;
    // the resource name is resolved only on that failure path.
    int id = R.id.vaf_button;
    VipActivateFullButton vafButton = ViewBindings.findChildViewById(rootView, id);
    if (vafButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new ItemVipActivateFullBinding((FrameLayout) rootView, vafButton);
  }
}
