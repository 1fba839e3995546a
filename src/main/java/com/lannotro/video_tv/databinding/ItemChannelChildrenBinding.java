/*
 * Gives typed access to the two children of the item_channel_children layout, a MaterialButton and
 * a TextView, under a FrameLayout root. Both inflate methods build the tree from the layout and
 * pass its root to bind. bind looks up bt_channel_child and then tv_channel_name, and throws
 * naming the first id that is missing.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.google.android.material.button.MaterialButton;

public final class ItemChannelChildrenBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts its argument to FrameLayout, so any
   * other root type fails there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btChannelChild;

  @NonNull
  public final TextView tvChannelName;

  private ItemChannelChildrenBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btChannelChild, @NonNull TextView tvChannelName) {
    this.rootView = rootView;
    this.btChannelChild = btChannelChild;
    this.tvChannelName = tvChannelName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelChildrenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false, so the inflater returns the layout's root rather than
   * parent. The root is added to parent only when attachToParent is true.
   */
  @NonNull
  public static ItemChannelChildrenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_channel_children, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose descendants carry both ids. If both are absent, bt_channel_child is
   * reported because it is looked up first.
   */
  @NonNull
  public static ItemChannelChildrenBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported below.
    int id;
    missingId: {
      id = R.id.bt_channel_child;
      MaterialButton btChannelChild = ViewBindings.findChildViewById(rootView, id);
      if (btChannelChild == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      // Reached only when both lookups found a view, so both fields of the binding are non-null.
      return new ItemChannelChildrenBinding((FrameLayout) rootView, btChannelChild, tvChannelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
