/*
 * Inflates or wraps the resolution_selector layout and exposes only its LinearLayout root. It has
 * no child fields, so bind performs no id lookups and checks only the root itself.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lannotro.video_tv.R;

public final class ResolutionSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ResolutionSelectorBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResolutionSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResolutionSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's own root as the result; the parent only provides layout params.
    View root = inflater.inflate(R.layout.resolution_selector, parent, false);
    // A null parent with attachToParent true fails here at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResolutionSelectorBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, a null root would otherwise pass the cast and produce a
    // binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new ResolutionSelectorBinding((LinearLayout) rootView);
  }
}
