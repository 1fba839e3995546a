/*
 * Binds the channel_tab_button layout, a FrameLayout with a MaterialButton and a TabIndicator, to
 * typed fields. inflate builds the tree and passes its root to bind. bind requires both children
 * and throws a NullPointerException naming the first one absent. Callers use getRoot() as the view
 * and reach the button and indicator through the fields.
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
import com.lannotro.video_tv.widgets.TabIndicator;
import com.google.android.material.button.MaterialButton;

public final class ChannelTabButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A MaterialButton from the Material Components library, found by the channel_button id.
   */
  @NonNull
  public final MaterialButton channelButton;

  /**
   * Only the type and id of this view are relied on here.
   */
  @NonNull
  public final TabIndicator tabIndicator;

  private ChannelTabButtonBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton channelButton, @NonNull TabIndicator tabIndicator) {
    this.rootView = rootView;
    this.channelButton = channelButton;
    this.tabIndicator = tabIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelTabButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelTabButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.channel_tab_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelTabButtonBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can be reported by name.
    int id;
    missingId: {
      // Checked before tab_indicator, so a layout lacking both reports channel_button.
      id = R.id.channel_button;
      MaterialButton channelButton = ViewBindings.findChildViewById(rootView, id);
      if (channelButton == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      TabIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      // Requires a FrameLayout root, or the cast throws ClassCastException.
      return new ChannelTabButtonBinding((FrameLayout) rootView, channelButton, tabIndicator);
    }
    // getResourceName gives the package:id/entry name of the id left in id when the block was
    // exited.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
