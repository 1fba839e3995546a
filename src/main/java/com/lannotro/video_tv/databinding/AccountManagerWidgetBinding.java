/*
 * Binds the account_manager_widget layout to a typed holder. inflate builds the view tree and
 * hands its root to bind. bind finds the single required child account_1 as an AccountWidget and
 * keeps it together with the ConstraintLayout root. If that child is absent, bind throws a
 * NullPointerException naming the id, so a binding with a null field is never returned.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.widgets.AccountWidget;

public final class AccountManagerWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AccountWidget account1;

  private AccountManagerWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccountWidget account1) {
    this.rootView = rootView;
    this.account1 = account1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountManagerWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountManagerWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout's own root rather than parent. parent only
    // supplies layout params, and attaching is done by hand below. attachToParent true with a null
    // parent fails at parent.addView.
    View root = inflater.inflate(R.layout.account_manager_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountManagerWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_1;
      AccountWidget account1 = ViewBindings.findChildViewById(rootView, id);
      if (account1 == null) {
        break missingId;
      }

      return new AccountManagerWidgetBinding((ConstraintLayout) rootView, account1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
