/*
 * Holds the VIP order-channel item layout: a FrameLayout root with one required
 * VipActivateSingleButton. inflate creates the view and hands it to bind, which finds the button
 * by ID and throws a NullPointerException naming that ID when it is absent.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.widgets.VipActivateSingleButton;

/**
 * A view binding class for the layout R.layout.item_vip_order_channel.
 */
public final class ItemVipOrderChannelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VipActivateSingleButton btVipSingle;

  private ItemVipOrderChannelBinding(@NonNull FrameLayout rootView,
      @NonNull VipActivateSingleButton btVipSingle) {
    this.rootView = rootView;
    this.btVipSingle = btVipSingle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipOrderChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipOrderChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens separately below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_vip_order_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipOrderChannelBinding bind(@NonNull View rootView) {
    // bt_vip_single is the only ID checked; if it is absent the message reads Missing required
    // view with ID: followed by its resource name, such as package:id/bt_vip_single.
    int id = R.id.bt_vip_single;
    VipActivateSingleButton btVipSingle = ViewBindings.findChildViewById(rootView, id);
    if (btVipSingle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a FrameLayout makes this cast throw ClassCastException.
    return new ItemVipOrderChannelBinding((FrameLayout) rootView, btVipSingle);
  }
}
