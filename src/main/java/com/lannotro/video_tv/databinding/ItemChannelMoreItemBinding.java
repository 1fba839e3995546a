/*
 * Gives typed access to the single VideoItem child of the item_channel_more_item layout, under a
 * FrameLayout root. Both inflate methods build the tree from the layout, and bind finds video_item
 * below the root. bind either returns the binding or throws, naming that id.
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
import com.lannotro.video_tv.widgets.VideoItem;

public final class ItemChannelMoreItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoItem videoItem;

  /**
   * Only bind calls this, after the video_item lookup has succeeded.
   */
  private ItemChannelMoreItemBinding(@NonNull FrameLayout rootView, @NonNull VideoItem videoItem) {
    this.rootView = rootView;
    this.videoItem = videoItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false, so the returned view is the layout's root, which bind
   * needs. The root is added to parent only when attachToParent is true.
   */
  @NonNull
  public static ItemChannelMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_channel_more_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search covers rootView's descendants only, and the cast below throws ClassCastException if
   * rootView is not a FrameLayout.
   */
  @NonNull
  public static ItemChannelMoreItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported below.
    int id;
    missingId: {
      id = R.id.video_item;
      VideoItem videoItem = ViewBindings.findChildViewById(rootView, id);
      if (videoItem == null) {
        break missingId;
      }

      return new ItemChannelMoreItemBinding((FrameLayout) rootView, videoItem);
    }
    // With only one lookup, the id reported here is always video_item, expanded to its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
