/*
 * Holds the views of one video_item entry under a ConstraintLayout root: ivCover, the FrameLayout
 * ivCoverCv, ivVip, tvTitle and vBorder. inflate creates the tree, and bind resolves the five ids
 * in that order. bind stops at the first absent id and throws with its resource name; only a fully
 * resolved set is wrapped, so callers may use every field directly.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;

public final class VideoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final FrameLayout ivCoverCv;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBorder;

  private VideoItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCover,
      @NonNull FrameLayout ivCoverCv, @NonNull ImageView ivVip, @NonNull TextView tvTitle,
      @NonNull View vBorder) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivCoverCv = ivCoverCv;
    this.ivVip = ivVip;
    this.tvTitle = tvTitle;
    this.vBorder = vBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with no parent and no attaching; the caller then adds getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is assigned before each lookup so a break carries the failing id out of the block. For
      // example, with iv_vip absent, iv_cover and iv_cover_cv resolve and the exception names
      // iv_vip.
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_cover_cv;
      FrameLayout ivCoverCv = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverCv == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_border;
      View vBorder = ViewBindings.findChildViewById(rootView, id);
      if (vBorder == null) {
        break missingId;
      }

      // All five lookups succeeded; the root must be a ConstraintLayout for this cast to hold.
      return new VideoItemBinding((ConstraintLayout) rootView, ivCover, ivCoverCv, ivVip, tvTitle,
          vBorder);
    }
    // Only a break reaches here, so id is always one of the five ids above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
