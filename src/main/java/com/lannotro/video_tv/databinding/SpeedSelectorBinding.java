/*
 * Gives typed handles to the six PlayerOverlayButton views sb050 through sb200 inside the
 * speed_selector layout, whose root is a LinearLayout. inflate creates the views and passes the
 * root to bind. bind looks each button up under that root in field order and throws at the first
 * one not found. The holder only exists once all six have resolved, and getRoot() returns the
 * LinearLayout for the caller to show.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.widgets.PlayerOverlayButton;

public final class SpeedSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PlayerOverlayButton sb050;

  @NonNull
  public final PlayerOverlayButton sb075;

  @NonNull
  public final PlayerOverlayButton sb100;

  @NonNull
  public final PlayerOverlayButton sb125;

  @NonNull
  public final PlayerOverlayButton sb150;

  @NonNull
  public final PlayerOverlayButton sb200;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private SpeedSelectorBinding(@NonNull LinearLayout rootView, @NonNull PlayerOverlayButton sb050,
      @NonNull PlayerOverlayButton sb075, @NonNull PlayerOverlayButton sb100,
      @NonNull PlayerOverlayButton sb125, @NonNull PlayerOverlayButton sb150,
      @NonNull PlayerOverlayButton sb200) {
    this.rootView = rootView;
    this.sb050 = sb050;
    this.sb075 = sb075;
    this.sb100 = sb100;
    this.sb125 = sb125;
    this.sb150 = sb150;
    this.sb200 = sb200;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeedSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attachToParent decides on its own whether the root
    // is added, and when it is true the parent must not be null.
    View root = inflater.inflate(R.layout.speed_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeedSelectorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run sb_050, sb_075, sb_100, sb_125, sb_150, sb_200. If, say, sb_125 and sb_200 are
      // both absent, the break happens at sb_125 and only that id is reported.
      id = R.id.sb_050;
      PlayerOverlayButton sb050 = ViewBindings.findChildViewById(rootView, id);
      if (sb050 == null) {
        break missingId;
      }

      id = R.id.sb_075;
      PlayerOverlayButton sb075 = ViewBindings.findChildViewById(rootView, id);
      if (sb075 == null) {
        break missingId;
      }

      id = R.id.sb_100;
      PlayerOverlayButton sb100 = ViewBindings.findChildViewById(rootView, id);
      if (sb100 == null) {
        break missingId;
      }

      id = R.id.sb_125;
      PlayerOverlayButton sb125 = ViewBindings.findChildViewById(rootView, id);
      if (sb125 == null) {
        break missingId;
      }

      id = R.id.sb_150;
      PlayerOverlayButton sb150 = ViewBindings.findChildViewById(rootView, id);
      if (sb150 == null) {
        break missingId;
      }

      id = R.id.sb_200;
      PlayerOverlayButton sb200 = ViewBindings.findChildViewById(rootView, id);
      if (sb200 == null) {
        break missingId;
      }

      return new SpeedSelectorBinding((LinearLayout) rootView, sb050, sb075, sb100, sb125, sb150,
          sb200);
    }
    // The id left from the failed step becomes a resource name, so the NullPointerException points
    // at the button missing from the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
