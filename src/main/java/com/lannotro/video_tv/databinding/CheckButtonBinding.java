/*
 * Binds the check_button layout, a FrameLayout root wrapping one MaterialButton, to typed fields.
 * inflate builds the tree and passes its root to bind. bind returns an instance only when the
 * button is found, and otherwise throws a NullPointerException naming the id.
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

public final class CheckButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cbButton;

  private CheckButtonBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton cbButton) {
    this.rootView = rootView;
    this.cbButton = cbButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.check_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckButtonBinding bind(@NonNull View rootView) {
    // With only one required view, the check and throw are written inline instead of in a labeled
    // block.
    int id = R.id.cb_button;
    MaterialButton cbButton = ViewBindings.findChildViewById(rootView, id);
    if (cbButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout root to be a FrameLayout, or it throws ClassCastException.
    return new CheckButtonBinding((FrameLayout) rootView, cbButton);
  }
}
