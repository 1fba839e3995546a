/*
 * Holds the main-channel item layout: a FrameLayout root with one required BannerItem child.
 * inflate builds the view and hands it to bind, which finds the banner by ID and throws if it is
 * absent.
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
import com.lannotro.video_tv.widgets.BannerItem;

/**
 * A view binding class for the layout R.layout.item_main_channel.
 */
public final class ItemMainChannelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BannerItem banner;

  private ItemMainChannelBinding(@NonNull FrameLayout rootView, @NonNull BannerItem banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is applied by hand below rather than by the inflater, so a parent still supplies
    // layout params when attachToParent is false; true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_main_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainChannelBinding bind(@NonNull View rootView) {
    // With one child to check no labeled block is used: a missing banner throws at once with its
    // resource name in the message.
    int id = R.id.banner;
    BannerItem banner = ViewBindings.findChildViewById(rootView, id);
    if (banner == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout or this cast throws ClassCastException.
    return new ItemMainChannelBinding((FrameLayout) rootView, banner);
  }
}
