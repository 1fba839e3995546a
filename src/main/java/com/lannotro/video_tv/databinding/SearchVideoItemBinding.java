/*
 * Holds six views of one search_video_item row, under its ConstraintLayout root: ivCover, tvTitle,
 * tvDirector, tvActor, tvTypeAreaYear and vBorder. inflate builds the layout and hands it to bind.
 * bind checks the six ids in a fixed order and stops at the first one absent, so a holder is built
 * only when all six exist and callers can use every field without null checks.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;

public final class SearchVideoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvActor;

  @NonNull
  public final TextView tvDirector;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTypeAreaYear;

  @NonNull
  public final View vBorder;

  private SearchVideoItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCover,
      @NonNull TextView tvActor, @NonNull TextView tvDirector, @NonNull TextView tvTitle,
      @NonNull TextView tvTypeAreaYear, @NonNull View vBorder) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvActor = tvActor;
    this.tvDirector = tvDirector;
    this.tvTitle = tvTitle;
    this.tvTypeAreaYear = tvTypeAreaYear;
    this.vBorder = vBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater makes no layout params from the root's layout_ attributes, so
    // the caller supplies them when it adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchVideoItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is set before each lookup so that on a break it still holds the id of the view that was
      // not found. For example, if tv_director is absent, the block exits after iv_cover and
      // tv_actor succeeded, and the message names tv_director.
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_actor;
      TextView tvActor = ViewBindings.findChildViewById(rootView, id);
      if (tvActor == null) {
        break missingId;
      }

      id = R.id.tv_director;
      TextView tvDirector = ViewBindings.findChildViewById(rootView, id);
      if (tvDirector == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_type_area_year;
      TextView tvTypeAreaYear = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeAreaYear == null) {
        break missingId;
      }

      id = R.id.v_border;
      View vBorder = ViewBindings.findChildViewById(rootView, id);
      if (vBorder == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; calling bind on a view of
      // another type fails here with ClassCastException after all six lookups passed.
      return new SearchVideoItemBinding((ConstraintLayout) rootView, ivCover, tvActor, tvDirector,
          tvTitle, tvTypeAreaYear, vBorder);
    }
    // Reached only via break. getResourceName turns the numeric id into its full package:id/name
    // form, so the exception names the view, for example one ending in id/v_border.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
