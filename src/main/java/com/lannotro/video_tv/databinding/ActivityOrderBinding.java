/*
 * Wraps the view tree inflated from the activity_order layout and exposes five of its descendants
 * as typed final fields. Either inflate overload inflates the layout and then hands the root to
 * bind. bind looks up each required child by id and builds the instance only if every one is
 * found; otherwise it throws, naming the first id it could not find. Fields are set once in the
 * private constructor, so a binding keeps referring to the views it was created with.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;

public final class ActivityOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvQrcode;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView tvNeedPay;

  @NonNull
  public final TextView tvQrcode;

  private ActivityOrderBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvQrcode,
      @NonNull ImageView ivQrcode, @NonNull ProgressBar loading, @NonNull TextView tvNeedPay,
      @NonNull TextView tvQrcode) {
    this.rootView = rootView;
    this.cvQrcode = cvQrcode;
    this.ivQrcode = ivQrcode;
    this.loading = loading;
    this.tvNeedPay = tvNeedPay;
    this.tvQrcode = tvQrcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false and added to parent afterwards, because with
    // attachToRoot true the inflater returns parent instead of the inflated root, and bind would
    // search and cast the wrong view; with attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.activity_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the id of the lookup last attempted, so after a break it names the missing view;
    // for example, if cv_qrcode is found but iv_qrcode is not, id equals R.id.iv_qrcode when
    // control reaches the throw.
    missingId: {
      id = R.id.cv_qrcode;
      CardView cvQrcode = ViewBindings.findChildViewById(rootView, id);
      if (cvQrcode == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_need_pay;
      TextView tvNeedPay = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedPay == null) {
        break missingId;
      }

      id = R.id.tv_qrcode;
      TextView tvQrcode = ViewBindings.findChildViewById(rootView, id);
      if (tvQrcode == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a root that is not a
      // ConstraintLayout fails here with ClassCastException rather than with the missing-view
      // error.
      return new ActivityOrderBinding((ConstraintLayout) rootView, cvQrcode, ivQrcode, loading,
          tvNeedPay, tvQrcode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
