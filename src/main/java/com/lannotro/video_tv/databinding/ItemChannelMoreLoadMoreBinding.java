/*
 * Inflates or wraps the load-more card layout and holds typed references to its ConstraintLayout
 * root and three required children: a CardView, a FrameLayout and a plain View. Both inflate
 * overloads end in bind, which looks up each child by ID and either builds the holder or throws,
 * naming the first ID it could not find.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;

/**
 * A view binding class for the layout R.layout.item_channel_more_load_more.
 */
public final class ItemChannelMoreLoadMoreBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to ConstraintLayout, so a root of any other
   * type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvShowMore;

  @NonNull
  public final FrameLayout ivCoverCv;

  @NonNull
  public final View vBorder;

  private ItemChannelMoreLoadMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvShowMore, @NonNull FrameLayout ivCoverCv, @NonNull View vBorder) {
    this.rootView = rootView;
    this.cvShowMore = cvShowMore;
    this.ivCoverCv = ivCoverCv;
    this.vBorder = vBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelMoreLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelMoreLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params;
    // attaching is done by hand below, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_channel_more_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelMoreLoadMoreBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the shared error path while id still holds
    // the ID that was not found; lookups run cv_show_more, then iv_cover_cv, then v_border, so if
    // several are missing the earliest is reported.
    missingId: {
      id = R.id.cv_show_more;
      CardView cvShowMore = ViewBindings.findChildViewById(rootView, id);
      if (cvShowMore == null) {
        break missingId;
      }

      id = R.id.iv_cover_cv;
      FrameLayout ivCoverCv = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverCv == null) {
        break missingId;
      }

      id = R.id.v_border;
      View vBorder = ViewBindings.findChildViewById(rootView, id);
      if (vBorder == null) {
        break missingId;
      }

      return new ItemChannelMoreLoadMoreBinding((ConstraintLayout) rootView, cvShowMore, ivCoverCv,
          vBorder);
    }
    // Turns the numeric ID into its resource name, of the form package:id/v_border, so the
    // exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
