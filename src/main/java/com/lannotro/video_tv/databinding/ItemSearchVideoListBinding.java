/*
 * Wraps the search video-list layout, exposing only its FrameLayout root; bind performs no child
 * lookups, only a null check and a cast of the root.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lannotro.video_tv.R;

/**
 * A view binding class for the layout R.layout.item_search_video_list.
 */
public final class ItemSearchVideoListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemSearchVideoListBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent contributes layout params only; the manual addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_search_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchVideoListBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this explicit check is the only thing stopping a
    // holder whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSearchVideoListBinding((FrameLayout) rootView);
  }
}
