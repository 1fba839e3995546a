/*
 * Inflates or wraps the recommend_item layout and exposes its FrameLayout root with four children:
 * the iv_cover image, the tv_continue and tv_title text views, and the v_border view. Both inflate
 * overloads route to bind. bind checks the four ids in order and creates the holder only when
 * every one is found. Otherwise it throws a NullPointerException naming the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;

public final class RecommendItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any view class placed under v_border passes the lookup without a cast
   * failure.
   */
  @NonNull
  public final View vBorder;

  /**
   * tvContinue and tvTitle are both TextView, so their positions in bind's call decide which text
   * view each field holds.
   */
  private RecommendItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCover,
      @NonNull TextView tvContinue, @NonNull TextView tvTitle, @NonNull View vBorder) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvContinue = tvContinue;
    this.tvTitle = tvTitle;
    this.vBorder = vBorder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns this layout's root rather than the parent. The parent, if
    // given, only informs the root's layout params.
    View root = inflater.inflate(R.layout.recommend_item, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendItemBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // Lookups go iv_cover, tv_continue, tv_title, v_border. If tv_title and v_border are both
    // missing, id is tv_title when the break happens, so v_border is never checked or reported.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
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

      // Throws ClassCastException when the root is not a FrameLayout.
      return new RecommendItemBinding((FrameLayout) rootView, ivCover, tvContinue, tvTitle, vBorder);
    }
    // The message names the id in "package:type/entry" form, for example ending in
    // ":id/tv_continue".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
