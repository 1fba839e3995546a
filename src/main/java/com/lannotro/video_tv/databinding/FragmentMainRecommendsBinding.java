/*
 * Wraps the fragment_main_recommends layout so callers get its progress bar and vertical grid as
 * typed fields instead of calling findViewById. Both inflate overloads funnel into bind, which
 * requires each view by id, loading then rv_recommends, and throws a NullPointerException naming
 * the first absent one.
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

public final class FragmentMainRecommendsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final VerticalGridView rvRecommends;

  private FragmentMainRecommendsBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar loading, @NonNull VerticalGridView rvRecommends) {
    this.rootView = rootView;
    this.loading = loading;
    this.rvRecommends = rvRecommends;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainRecommendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainRecommendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and, when attachToParent is true, added with addView
    // afterwards; a null parent in that case throws.
    View root = inflater.inflate(R.layout.fragment_main_recommends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainRecommendsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rv_recommends;
      // Here rvRecommends is a VerticalGridView, while the field of the same name in
      // FragmentMainChannelBinding is a HorizontalGridView, so code written against one binding
      // does not carry over to the other.
      VerticalGridView rvRecommends = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommends == null) {
        break missingId;
      }

      return new FragmentMainRecommendsBinding((FrameLayout) rootView, loading, rvRecommends);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
