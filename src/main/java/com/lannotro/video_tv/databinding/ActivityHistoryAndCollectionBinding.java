/*
 * Holds typed references into the activity_history_and_collection layout, which is rooted in a
 * LinearLayout. It exposes two MaterialButtons (bt_collection, bt_history), a FrameLayout and a
 * FragmentContainerView. inflate builds the tree from the layout resource and passes its root to
 * bind, and bind can also be called on a view tree inflated elsewhere. bind checks the four ids in
 * order and stops at the first absent one, throwing a NullPointerException with that id's resource
 * name, so a returned binding never has a null field.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityHistoryAndCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btCollection;

  @NonNull
  public final MaterialButton btHistory;

  @NonNull
  public final FrameLayout childrenLayout;

  /**
   * Container view for a fragment; this class only keeps the reference and never adds a fragment
   * to it.
   */
  @NonNull
  public final FragmentContainerView fcvChild;

  private ActivityHistoryAndCollectionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btCollection, @NonNull MaterialButton btHistory,
      @NonNull FrameLayout childrenLayout, @NonNull FragmentContainerView fcvChild) {
    this.rootView = rootView;
    this.btCollection = btCollection;
    this.btHistory = btHistory;
    this.childrenLayout = childrenLayout;
    this.fcvChild = fcvChild;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryAndCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryAndCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's root. With true, LayoutInflater would return
    // parent, and bind would receive parent instead of the layout root.
    View root = inflater.inflate(R.layout.activity_history_and_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryAndCollectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_collection;
      MaterialButton btCollection = ViewBindings.findChildViewById(rootView, id);
      if (btCollection == null) {
        break missingId;
      }

      id = R.id.bt_history;
      MaterialButton btHistory = ViewBindings.findChildViewById(rootView, id);
      if (btHistory == null) {
        break missingId;
      }

      id = R.id.children_layout;
      FrameLayout childrenLayout = ViewBindings.findChildViewById(rootView, id);
      if (childrenLayout == null) {
        break missingId;
      }

      id = R.id.fcv_child;
      FragmentContainerView fcvChild = ViewBindings.findChildViewById(rootView, id);
      if (fcvChild == null) {
        break missingId;
      }

      return new ActivityHistoryAndCollectionBinding((LinearLayout) rootView, btCollection,
          btHistory, childrenLayout, fcvChild);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
