/*
 * Holds the keyboard-button layout: a FrameLayout root with one required MaterialButton. Either
 * inflate overload creates the view and passes it to bind, which finds the button by ID and throws
 * a NullPointerException naming that ID when it is absent.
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

/**
 * A view binding class for the layout R.layout.keyboard_button.
 */
public final class KeyboardButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cbButton;

  private KeyboardButtonBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton cbButton) {
    this.rootView = rootView;
    this.cbButton = cbButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the parent only provides layout params; the addView below needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.keyboard_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardButtonBinding bind(@NonNull View rootView) {
    // The single cb_button lookup fails straight to the throw; its resource name is resolved only
    // on that path.
    int id = R.id.cb_button;
    MaterialButton cbButton = ViewBindings.findChildViewById(rootView, id);
    if (cbButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new KeyboardButtonBinding((FrameLayout) rootView, cbButton);
  }
}
