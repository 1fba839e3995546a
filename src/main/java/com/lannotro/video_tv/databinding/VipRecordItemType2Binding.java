/*
 * Binds the vip_record_item_type2 layout, whose root must be a FrameLayout, to typed fields for
 * its tvChannelName, tvDays and tvTime TextViews. It has the same shape as the type-1 binding, and
 * only the layout it inflates differs. Either inflate overload inflates without attaching, adds
 * the root to the parent by hand when asked, then calls bind. bind resolves the three children by
 * ID in order and throws, naming the first one missing, if any of them is absent.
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

public final class VipRecordItemType2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvTime;

  private VipRecordItemType2Binding(@NonNull FrameLayout rootView,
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
  public static VipRecordItemType2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a container and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipRecordItemType2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated view as the return value; if attachToParent is true, a null
    // parent makes addView below throw.
    View root = inflater.inflate(R.layout.vip_record_item_type2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipRecordItemType2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before every lookup so that, after any break, it holds the ID of the first
    // child not found, which the exception then reports.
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

      // Binding fails with ClassCastException if the layout's root is not a FrameLayout.
      return new VipRecordItemType2Binding((FrameLayout) rootView, tvChannelName, tvDays, tvTime);
    }
    // The numeric ID is converted to its resource name so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
