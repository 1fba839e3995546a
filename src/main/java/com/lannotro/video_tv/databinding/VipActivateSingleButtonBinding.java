/*
 * Binds the vip_activate_single_button layout: a FrameLayout root holding the FrameLayout
 * llButton, the TextView tvTitle and the View vBorder. inflate creates the views and passes the
 * root to bind. bind looks the three ids up in that order and throws at the first missing one, so
 * a holder exists only when all three are present.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;

public final class VipActivateSingleButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout llButton;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBorder;

  private VipActivateSingleButtonBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout llButton, @NonNull TextView tvTitle, @NonNull View vBorder) {
    this.rootView = rootView;
    this.llButton = llButton;
    this.tvTitle = tvTitle;
    this.vBorder = vBorder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipActivateSingleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipActivateSingleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root its layout params without attaching it. The addView
    // below attaches only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.vip_activate_single_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipActivateSingleButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // If ll_button and tv_title resolve but v_border does not, id holds v_border's id on the
      // break, and that name is reported.
      id = R.id.ll_button;
      FrameLayout llButton = ViewBindings.findChildViewById(rootView, id);
      if (llButton == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_border;
      View vBorder = ViewBindings.findChildViewById(rootView, id);
      if (vBorder == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's FrameLayout root.
      return new VipActivateSingleButtonBinding((FrameLayout) rootView, llButton, tvTitle, vBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
