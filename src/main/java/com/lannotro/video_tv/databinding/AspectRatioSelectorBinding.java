/*
 * Binds the aspect_ratio_selector layout, a LinearLayout root with four PlayerOverlayButton
 * children, to typed fields. inflate builds the tree and hands its root to bind. bind finds the
 * four buttons in a fixed order and throws a NullPointerException naming the first missing id.
 * Callers add getRoot() to their hierarchy and work with the buttons through the fields.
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

public final class AspectRatioSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four buttons share one type, so only their ids tell them apart.
   */
  @NonNull
  public final PlayerOverlayButton as169;

  @NonNull
  public final PlayerOverlayButton as43;

  @NonNull
  public final PlayerOverlayButton asDefault;

  @NonNull
  public final PlayerOverlayButton asFill;

  private AspectRatioSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull PlayerOverlayButton as169, @NonNull PlayerOverlayButton as43,
      @NonNull PlayerOverlayButton asDefault, @NonNull PlayerOverlayButton asFill) {
    this.rootView = rootView;
    this.as169 = as169;
    this.as43 = as43;
    this.asDefault = asDefault;
    this.asFill = asFill;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AspectRatioSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so parent only supplies layout parameters. attachToParent true
   * then needs a non-null parent for addView.
   */
  @NonNull
  public static AspectRatioSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.aspect_ratio_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AspectRatioSelectorBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can be reported by name.
    int id;
    missingId: {
      // The ids are spelled differently: as_169 has an underscore and as43 has none. Each lookup
      // matches only its exact id.
      id = R.id.as_169;
      PlayerOverlayButton as169 = ViewBindings.findChildViewById(rootView, id);
      if (as169 == null) {
        break missingId;
      }

      id = R.id.as43;
      PlayerOverlayButton as43 = ViewBindings.findChildViewById(rootView, id);
      if (as43 == null) {
        break missingId;
      }

      // Reached only when both earlier buttons were found. A miss here reports as_default.
      id = R.id.as_default;
      PlayerOverlayButton asDefault = ViewBindings.findChildViewById(rootView, id);
      if (asDefault == null) {
        break missingId;
      }

      id = R.id.as_fill;
      PlayerOverlayButton asFill = ViewBindings.findChildViewById(rootView, id);
      if (asFill == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new AspectRatioSelectorBinding((LinearLayout) rootView, as169, as43, asDefault,
          asFill);
    }
    // getResourceName yields a package:id/entry string naming the first button that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
