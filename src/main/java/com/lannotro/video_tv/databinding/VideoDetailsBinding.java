/*
 * Binds the video_details layout: a ConstraintLayout root holding scrollView, tvBackNotice and
 * tvDetails. inflate produces the view tree and passes it to bind. bind resolves the three ids in
 * that order and throws with the first missing id's name, so a returned holder has all three
 * fields set.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;

public final class VideoDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvBackNotice;

  @NonNull
  public final TextView tvDetails;

  private VideoDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ScrollView scrollView,
      @NonNull TextView tvBackNotice, @NonNull TextView tvDetails) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.tvBackNotice = tvBackNotice;
    this.tvDetails = tvDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params, but never attached by the inflater. The addView
    // below is the only attach, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.video_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // If scroll_view is found but tv_back_notice is not, id still holds tv_back_notice's id when
      // the block exits, and that is what the message reports.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_back_notice;
      TextView tvBackNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvBackNotice == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      // rootView must be this layout's ConstraintLayout root; any other view type makes the cast
      // throw.
      return new VideoDetailsBinding((ConstraintLayout) rootView, scrollView, tvBackNotice,
          tvDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
