/*
 * Binds the activity_video_list layout to typed fields. The two-argument and three-argument
 * inflate methods build the view tree and pass its root to bind. bind finds four required child
 * views by id and stores them, with the root, in an immutable holder. Callers install getRoot()
 * and then use the public fields. Each field is non-null once an instance exists, because bind
 * throws rather than return a partly filled holder.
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

public final class ActivityVideoListBinding implements ViewBinding {
  /**
   * Root passed to bind and cast to FrameLayout. It is private and reached only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout childrenLayout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final VerticalGridView rvChannelChildren;

  @NonNull
  public final VerticalGridView rvVideoList;

  private ActivityVideoListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout childrenLayout, @NonNull ProgressBar loading,
      @NonNull VerticalGridView rvChannelChildren, @NonNull VerticalGridView rvVideoList) {
    this.rootView = rootView;
    this.childrenLayout = childrenLayout;
    this.loading = loading;
    this.rvChannelChildren = rvChannelChildren;
    this.rvVideoList = rvVideoList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout parameters. Attaching
    // happens below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoListBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can be reported by name.
    int id;
    // Lookups run in order, and the first miss breaks out of the block. For example, if
    // children_layout is found but loading is not, the message names loading and the last two ids
    // are never searched.
    missingId: {
      id = R.id.children_layout;
      FrameLayout childrenLayout = ViewBindings.findChildViewById(rootView, id);
      if (childrenLayout == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rv_channel_children;
      VerticalGridView rvChannelChildren = ViewBindings.findChildViewById(rootView, id);
      if (rvChannelChildren == null) {
        break missingId;
      }

      id = R.id.rv_video_list;
      VerticalGridView rvVideoList = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoList == null) {
        break missingId;
      }

      // The layout's root must itself be a FrameLayout, otherwise this cast throws
      // ClassCastException.
      return new ActivityVideoListBinding((FrameLayout) rootView, childrenLayout, loading,
          rvChannelChildren, rvVideoList);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
