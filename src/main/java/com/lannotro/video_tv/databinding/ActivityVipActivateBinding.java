/*
 * Binds the activity_vip_activate layout to twenty-eight typed public fields under a
 * ConstraintLayout root. inflate builds the tree from that layout and hands its root to bind. bind
 * looks each required id up in a fixed order and passes every view to the private constructor, or
 * throws a NullPointerException naming the first id it cannot find. An instance therefore exists
 * only when all twenty-eight views were found, and callers install getRoot() and work through the
 * fields.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;

public final class ActivityVipActivateBinding implements ViewBinding {
  /**
   * Root passed to bind after a cast to ConstraintLayout. It is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFull;

  @NonNull
  public final ConstraintLayout clSingle;

  @NonNull
  public final CardView cvFull;

  @NonNull
  public final CardView cvQrcode;

  @NonNull
  public final CardView cvSingle;

  @NonNull
  public final FrameLayout flItems;

  @NonNull
  public final ImageView ivProfilePicture;

  @NonNull
  public final ImageView ivQrcode;

  /**
   * Bound as a FrameLayout, unlike the same-named ProgressBar in the video list binding, so code
   * that expects a progress widget here must use qrLoading instead.
   */
  @NonNull
  public final FrameLayout loading;

  /**
   * The only ProgressBar in this binding.
   */
  @NonNull
  public final ProgressBar qrLoading;

  @NonNull
  public final HorizontalGridView rvChannel;

  @NonNull
  public final HorizontalGridView rvChannelItem;

  @NonNull
  public final HorizontalGridView rvFull;

  @NonNull
  public final TextView tvFull;

  @NonNull
  public final TextView tvItemInfo;

  @NonNull
  public final TextView tvPayInfo;

  @NonNull
  public final TextView tvPayPrice;

  @NonNull
  public final TextView tvShouldPay;

  @NonNull
  public final TextView tvSingle;

  @NonNull
  public final TextView tvUid;

  @NonNull
  public final TextView tvUsername;

  /**
   * These seven fields are plain View. bind looks them up with the base type, so any widget
   * carrying the matching id satisfies the check and no narrower type is available without a cast.
   */
  @NonNull
  public final View vFullBtBorder;

  @NonNull
  public final View vFullBtbg;

  @NonNull
  public final View vPatch;

  @NonNull
  public final View vSingleBtBorder;

  @NonNull
  public final View vSingleBtbg;

  @NonNull
  public final View vSpacerFull;

  @NonNull
  public final View vSpacerHalf;

  /**
   * Private, so bind is the only way to build an instance. Many parameters share a type: eight
   * TextViews, seven Views, three CardViews and three HorizontalGridViews. A swapped argument in
   * the call at the end of bind would still compile and bind a field to the wrong view, so the
   * order must match this list.
   */
  private ActivityVipActivateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFull, @NonNull ConstraintLayout clSingle,
      @NonNull CardView cvFull, @NonNull CardView cvQrcode, @NonNull CardView cvSingle,
      @NonNull FrameLayout flItems, @NonNull ImageView ivProfilePicture,
      @NonNull ImageView ivQrcode, @NonNull FrameLayout loading, @NonNull ProgressBar qrLoading,
      @NonNull HorizontalGridView rvChannel, @NonNull HorizontalGridView rvChannelItem,
      @NonNull HorizontalGridView rvFull, @NonNull TextView tvFull, @NonNull TextView tvItemInfo,
      @NonNull TextView tvPayInfo, @NonNull TextView tvPayPrice, @NonNull TextView tvShouldPay,
      @NonNull TextView tvSingle, @NonNull TextView tvUid, @NonNull TextView tvUsername,
      @NonNull View vFullBtBorder, @NonNull View vFullBtbg, @NonNull View vPatch,
      @NonNull View vSingleBtBorder, @NonNull View vSingleBtbg, @NonNull View vSpacerFull,
      @NonNull View vSpacerHalf) {
    this.rootView = rootView;
    this.clFull = clFull;
    this.clSingle = clSingle;
    this.cvFull = cvFull;
    this.cvQrcode = cvQrcode;
    this.cvSingle = cvSingle;
    this.flItems = flItems;
    this.ivProfilePicture = ivProfilePicture;
    this.ivQrcode = ivQrcode;
    this.loading = loading;
    this.qrLoading = qrLoading;
    this.rvChannel = rvChannel;
    this.rvChannelItem = rvChannelItem;
    this.rvFull = rvFull;
    this.tvFull = tvFull;
    this.tvItemInfo = tvItemInfo;
    this.tvPayInfo = tvPayInfo;
    this.tvPayPrice = tvPayPrice;
    this.tvShouldPay = tvShouldPay;
    this.tvSingle = tvSingle;
    this.tvUid = tvUid;
    this.tvUsername = tvUsername;
    this.vFullBtBorder = vFullBtBorder;
    this.vFullBtbg = vFullBtbg;
    this.vPatch = vPatch;
    this.vSingleBtBorder = vSingleBtBorder;
    this.vSingleBtbg = vSingleBtbg;
    this.vSpacerFull = vSpacerFull;
    this.vSpacerHalf = vSpacerHalf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipActivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipActivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only provides layout parameters. Attaching is done by
    // addView when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_vip_activate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipActivateBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can be reported by name.
    int id;
    // Up to twenty-eight lookups run in the order below, and the first miss ends them. For
    // example, if cl_full and cl_single exist but cv_full does not, the error names cv_full and
    // the remaining twenty-five ids are never checked.
    missingId: {
      id = R.id.cl_full;
      // The target type is inferred from the variable. A view with this id but another class fails
      // with ClassCastException here, not with the missing-view exception.
      ConstraintLayout clFull = ViewBindings.findChildViewById(rootView, id);
      if (clFull == null) {
        break missingId;
      }

      id = R.id.cl_single;
      ConstraintLayout clSingle = ViewBindings.findChildViewById(rootView, id);
      if (clSingle == null) {
        break missingId;
      }

      id = R.id.cv_full;
      CardView cvFull = ViewBindings.findChildViewById(rootView, id);
      if (cvFull == null) {
        break missingId;
      }

      id = R.id.cv_qrcode;
      CardView cvQrcode = ViewBindings.findChildViewById(rootView, id);
      if (cvQrcode == null) {
        break missingId;
      }

      id = R.id.cv_single;
      CardView cvSingle = ViewBindings.findChildViewById(rootView, id);
      if (cvSingle == null) {
        break missingId;
      }

      id = R.id.fl_items;
      FrameLayout flItems = ViewBindings.findChildViewById(rootView, id);
      if (flItems == null) {
        break missingId;
      }

      id = R.id.iv_profile_picture;
      ImageView ivProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePicture == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      // Looked up as a FrameLayout to match the field's type.
      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.qr_loading;
      ProgressBar qrLoading = ViewBindings.findChildViewById(rootView, id);
      if (qrLoading == null) {
        break missingId;
      }

      id = R.id.rv_channel;
      HorizontalGridView rvChannel = ViewBindings.findChildViewById(rootView, id);
      if (rvChannel == null) {
        break missingId;
      }

      id = R.id.rv_channel_item;
      HorizontalGridView rvChannelItem = ViewBindings.findChildViewById(rootView, id);
      if (rvChannelItem == null) {
        break missingId;
      }

      id = R.id.rv_full;
      HorizontalGridView rvFull = ViewBindings.findChildViewById(rootView, id);
      if (rvFull == null) {
        break missingId;
      }

      id = R.id.tv_full;
      TextView tvFull = ViewBindings.findChildViewById(rootView, id);
      if (tvFull == null) {
        break missingId;
      }

      id = R.id.tv_item_info;
      TextView tvItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvItemInfo == null) {
        break missingId;
      }

      id = R.id.tv_pay_info;
      TextView tvPayInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPayInfo == null) {
        break missingId;
      }

      id = R.id.tv_pay_price;
      TextView tvPayPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPayPrice == null) {
        break missingId;
      }

      id = R.id.tv_should_pay;
      TextView tvShouldPay = ViewBindings.findChildViewById(rootView, id);
      if (tvShouldPay == null) {
        break missingId;
      }

      id = R.id.tv_single;
      TextView tvSingle = ViewBindings.findChildViewById(rootView, id);
      if (tvSingle == null) {
        break missingId;
      }

      id = R.id.tv_uid;
      TextView tvUid = ViewBindings.findChildViewById(rootView, id);
      if (tvUid == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // From here on the lookups use plain View, so only the id's presence is checked, not the
      // widget class.
      id = R.id.v_full_bt_border;
      View vFullBtBorder = ViewBindings.findChildViewById(rootView, id);
      if (vFullBtBorder == null) {
        break missingId;
      }

      id = R.id.v_full_btbg;
      View vFullBtbg = ViewBindings.findChildViewById(rootView, id);
      if (vFullBtbg == null) {
        break missingId;
      }

      id = R.id.v_patch;
      View vPatch = ViewBindings.findChildViewById(rootView, id);
      if (vPatch == null) {
        break missingId;
      }

      id = R.id.v_single_bt_border;
      View vSingleBtBorder = ViewBindings.findChildViewById(rootView, id);
      if (vSingleBtBorder == null) {
        break missingId;
      }

      id = R.id.v_single_btbg;
      View vSingleBtbg = ViewBindings.findChildViewById(rootView, id);
      if (vSingleBtbg == null) {
        break missingId;
      }

      id = R.id.v_spacer_full;
      View vSpacerFull = ViewBindings.findChildViewById(rootView, id);
      if (vSpacerFull == null) {
        break missingId;
      }

      id = R.id.v_spacer_half;
      View vSpacerHalf = ViewBindings.findChildViewById(rootView, id);
      if (vSpacerHalf == null) {
        break missingId;
      }

      // Requires the layout root itself to be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new ActivityVipActivateBinding((ConstraintLayout) rootView, clFull, clSingle, cvFull,
          cvQrcode, cvSingle, flItems, ivProfilePicture, ivQrcode, loading, qrLoading, rvChannel,
          rvChannelItem, rvFull, tvFull, tvItemInfo, tvPayInfo, tvPayPrice, tvShouldPay, tvSingle,
          tvUid, tvUsername, vFullBtBorder, vFullBtbg, vPatch, vSingleBtBorder, vSingleBtbg,
          vSpacerFull, vSpacerHalf);
    }
    // Converts the id of the failed lookup into a package:id/entry name so the message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
