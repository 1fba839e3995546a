/*
 * Inflates or wraps the search_history_delete_dialog layout and exposes its FrameLayout root with
 * the bt_cancel and bt_confirm MaterialButtons. Both inflate overloads pass the root to bind. bind
 * finds the cancel button and then the confirm button, and builds the holder only when both exist.
 * Otherwise it throws a NullPointerException naming the first absent id.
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
import com.google.android.material.button.MaterialButton;

public final class SearchHistoryDeleteDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btCancel;

  @NonNull
  public final MaterialButton btConfirm;

  /**
   * Both buttons are MaterialButton, so reversing the arguments in bind's call would compile and
   * leave cancel and confirm swapped.
   */
  private SearchHistoryDeleteDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btCancel, @NonNull MaterialButton btConfirm) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHistoryDeleteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHistoryDeleteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's root, not the parent, while the parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.search_history_delete_dialog, parent, false);
    // attachToParent true with a null parent fails here, because addView has no null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHistoryDeleteDialogBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // Order is bt_cancel, then bt_confirm. If both are absent, the break happens with id set to
    // bt_cancel, so only that id is reported.
    missingId: {
      id = R.id.bt_cancel;
      MaterialButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      MaterialButton btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      // Reached only with both buttons found; the cast throws ClassCastException if the root is
      // not a FrameLayout.
      return new SearchHistoryDeleteDialogBinding((FrameLayout) rootView, btCancel, btConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
