/*
 * Binds the activity_vip_history layout, a ConstraintLayout root holding a VerticalGridView and a
 * TextView, to typed fields. inflate builds the tree and passes its root to bind. bind requires
 * both child views and throws a NullPointerException naming the first one missing, so a returned
 * instance always has both fields set.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;

public final class ActivityVipHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VerticalGridView rvRecord;

  @NonNull
  public final TextView tvBackNotice;

  private ActivityVipHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerticalGridView rvRecord, @NonNull TextView tvBackNotice) {
    this.rootView = rootView;
    this.rvRecord = rvRecord;
    this.tvBackNotice = tvBackNotice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vip_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipHistoryBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can be reported by name.
    int id;
    missingId: {
      // Checked first, so a layout lacking both views reports rv_record.
      id = R.id.rv_record;
      VerticalGridView rvRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvRecord == null) {
        break missingId;
      }

      // Reached only when rv_record was found.
      id = R.id.tv_back_notice;
      TextView tvBackNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvBackNotice == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ActivityVipHistoryBinding((ConstraintLayout) rootView, rvRecord, tvBackNotice);
    }
    // Turns the stored id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
