/*
 * Binds the vip_record_item_type1 layout, whose root must be a FrameLayout, to typed fields for
 * its three TextViews: tvChannelName, tvDays and tvTime. Either inflate overload builds the view
 * tree, attaches it to the parent only on request, then passes the root to bind. bind looks up
 * each child by ID in a fixed order and returns a binding only if all three are present; otherwise
 * it throws, naming the first missing ID.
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

public final class VipRecordItemType1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvTime;

  private VipRecordItemType1Binding(@NonNull FrameLayout rootView,
      @NonNull TextView tvChannelName, @NonNull TextView tvDays, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvChannelName = tvChannelName;
    this.tvDays = tvDays;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipRecordItemType1Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout's root params are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipRecordItemType1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned root is the inflated view itself rather than
    // the parent; attaching is done by hand below, and then parent must be non-null or addView
    // fails.
    View root = inflater.inflate(R.layout.vip_record_item_type1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipRecordItemType1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before looking it up, so after a break, id still names the
    // view that was not found.
    missingId: {
      id = R.id.tv_channel_name;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tv_days;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast only succeeds when the layout's root is a FrameLayout; any other root throws
      // ClassCastException here.
      return new VipRecordItemType1Binding((FrameLayout) rootView, tvChannelName, tvDays, tvTime);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
