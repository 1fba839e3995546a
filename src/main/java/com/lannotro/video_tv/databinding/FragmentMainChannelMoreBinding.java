/*
 * Binds the fragment_main_channel_more layout, exposing its progress bar and vertical grid
 * alongside the FrameLayout root. inflate builds the tree, adds it to a parent only when asked,
 * then calls bind, which checks loading first and rvVideoList second and builds the binding only
 * when both are present.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;

public final class FragmentMainChannelMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final VerticalGridView rvVideoList;

  private FragmentMainChannelMoreBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar loading, @NonNull VerticalGridView rvVideoList) {
    this.rootView = rootView;
    this.loading = loading;
    this.rvVideoList = rvVideoList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainChannelMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainChannelMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_channel_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainChannelMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order matters only for the error: if both views are missing, the exception
      // reports loading, because its check runs first and breaks before rv_video_list is tried.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rv_video_list;
      VerticalGridView rvVideoList = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoList == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check, so the layout's top element must be a
      // FrameLayout or this throws ClassCastException.
      return new FragmentMainChannelMoreBinding((FrameLayout) rootView, loading, rvVideoList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
