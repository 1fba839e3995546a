/*
 * Holds the main-recommend item layout: a FrameLayout root with one required RecommendItem child.
 * Either inflate overload creates the view and passes it to bind, which finds the child by ID and
 * throws a NullPointerException naming the ID if it is absent.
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
import com.lannotro.video_tv.widgets.RecommendItem;

/**
 * A view binding class for the layout R.layout.item_main_recommend.
 */
public final class ItemMainRecommendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecommendItem recommend;

  private ItemMainRecommendBinding(@NonNull FrameLayout rootView,
      @NonNull RecommendItem recommend) {
    this.rootView = rootView;
    this.recommend = recommend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the parent's layout params while leaving attachment
    // to the check below; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_main_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainRecommendBinding bind(@NonNull View rootView) {
    // The recommend ID is resolved to its resource name only on failure, so the message reads like
    // Missing required view with ID: package:id/recommend.
    int id = R.id.recommend;
    RecommendItem recommend = ViewBindings.findChildViewById(rootView, id);
    if (recommend == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a FrameLayout makes this cast throw ClassCastException.
    return new ItemMainRecommendBinding((FrameLayout) rootView, recommend);
  }
}
