/*
 * Wraps the source_button layout: a FrameLayout root around one MaterialButton exposed as
 * cbButton. A holder exists only after bind has found that button, so cbButton is never null once
 * construction returns. inflate is the usual entry; bind serves when the view was already inflated
 * elsewhere.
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

public final class SourceButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cbButton;

  private SourceButtonBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton cbButton) {
    this.rootView = rootView;
    this.cbButton = cbButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SourceButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SourceButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.source_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SourceButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.cb_button;
      MaterialButton cbButton = ViewBindings.findChildViewById(rootView, id);
      if (cbButton == null) {
        break missingId;
      }

      // Casting the given root to FrameLayout means bind must get the root of this layout, not the
      // button or some other view.
      return new SourceButtonBinding((FrameLayout) rootView, cbButton);
    }
    // Only the one lookup can fail, so this message always names cb_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
