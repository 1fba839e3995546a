/*
 * Inflates the outline_check_button layout, or wraps an already inflated one, and exposes its
 * FrameLayout root and the cb_button MaterialButton as typed fields. Both inflate overloads end in
 * bind, which looks up the button under the root and only then builds the holder. A root without
 * that id ends in a NullPointerException naming the id instead of a holder with a null field.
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
import com.google.android.material.button.MaterialButton;

public final class OutlineCheckButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cbButton;

  private OutlineCheckButtonBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton cbButton) {
    this.rootView = rootView;
    this.cbButton = cbButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root gets no layout params from a container and is returned
   * unattached.
   */
  @NonNull
  public static OutlineCheckButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutlineCheckButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the layout's own root rather than the parent.
    // The parent still supplies layout params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.outline_check_button, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutlineCheckButtonBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.cb_button;
      MaterialButton cbButton = ViewBindings.findChildViewById(rootView, id);
      if (cbButton == null) {
        break missingId;
      }

      // Reached only once the button was found; the cast throws ClassCastException if the layout's
      // root is not a FrameLayout.
      return new OutlineCheckButtonBinding((FrameLayout) rootView, cbButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
