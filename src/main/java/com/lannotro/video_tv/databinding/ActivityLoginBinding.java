/*
 * Gives typed access to the activity_login layout, rooted in a ConstraintLayout, with twenty-two
 * required children. These are CheckButtons, CheckableFrameLayouts, a LoginKeyboard, containers
 * for username, email and QR-code input, a QR image, a progress bar and several text views.
 * inflate turns the layout resource into views and forwards the root to bind. bind resolves every
 * child by id in the order the fields are declared and returns a binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.widgets.CheckButton;
import com.lannotro.video_tv.widgets.CheckableFrameLayout;
import com.lannotro.video_tv.widgets.LoginKeyboard;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckButton cbEmail;

  @NonNull
  public final CheckButton cbEmailLogin;

  @NonNull
  public final CheckButton cbGetVerifyCode;

  @NonNull
  public final CheckButton cbQrcode;

  @NonNull
  public final CheckButton cbUsername;

  @NonNull
  public final CheckButton cbUsernameLogin;

  /**
   * Typed as the app's CheckableFrameLayout, so the view under fb_email must be that class or a
   * subclass. Otherwise the assignment of the generic lookup result in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final CheckableFrameLayout fbEmail;

  @NonNull
  public final CheckableFrameLayout fbEmailPassword;

  @NonNull
  public final CheckableFrameLayout fbPassword;

  @NonNull
  public final CheckableFrameLayout fbUsername;

  @NonNull
  public final ImageView ivQrcode;

  /**
   * Custom keyboard view found by id like the others; this class exposes it but attaches no
   * listeners to it.
   */
  @NonNull
  public final LoginKeyboard lkLogin;

  @NonNull
  public final LinearLayout llEmail;

  /**
   * Declared as CardView, so the view under ll_qrcode must be a CardView for bind to succeed.
   */
  @NonNull
  public final CardView llQrcode;

  @NonNull
  public final LinearLayout llUsername;

  /**
   * ProgressBar under the id loading. activity_main uses the same id, but each binding searches
   * only its own root.
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView tvBackNotice;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvEmailVerifyCode;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvQrcode;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private, so instances come only from bind, which ensures every argument is non-null. The
   * arguments map one to one onto the public fields.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull CheckButton cbEmail,
      @NonNull CheckButton cbEmailLogin, @NonNull CheckButton cbGetVerifyCode,
      @NonNull CheckButton cbQrcode, @NonNull CheckButton cbUsername,
      @NonNull CheckButton cbUsernameLogin, @NonNull CheckableFrameLayout fbEmail,
      @NonNull CheckableFrameLayout fbEmailPassword, @NonNull CheckableFrameLayout fbPassword,
      @NonNull CheckableFrameLayout fbUsername, @NonNull ImageView ivQrcode,
      @NonNull LoginKeyboard lkLogin, @NonNull LinearLayout llEmail, @NonNull CardView llQrcode,
      @NonNull LinearLayout llUsername, @NonNull ProgressBar loading,
      @NonNull TextView tvBackNotice, @NonNull TextView tvEmail,
      @NonNull TextView tvEmailVerifyCode, @NonNull TextView tvPassword, @NonNull TextView tvQrcode,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.cbEmail = cbEmail;
    this.cbEmailLogin = cbEmailLogin;
    this.cbGetVerifyCode = cbGetVerifyCode;
    this.cbQrcode = cbQrcode;
    this.cbUsername = cbUsername;
    this.cbUsernameLogin = cbUsernameLogin;
    this.fbEmail = fbEmail;
    this.fbEmailPassword = fbEmailPassword;
    this.fbPassword = fbPassword;
    this.fbUsername = fbUsername;
    this.ivQrcode = ivQrcode;
    this.lkLogin = lkLogin;
    this.llEmail = llEmail;
    this.llQrcode = llQrcode;
    this.llUsername = llUsername;
    this.loading = loading;
    this.tvBackNotice = tvBackNotice;
    this.tvEmail = tvEmail;
    this.tvEmailVerifyCode = tvEmailVerifyCode;
    this.tvPassword = tvPassword;
    this.tvQrcode = tvQrcode;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself, which bind casts to
    // ConstraintLayout. The parent, if any, still supplies layout params, and attachToParent
    // decides the addView that follows. A true flag with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and the first null breaks out with id holding that child's
    // id. For example, if cb_email through ll_username resolve but loading does not, id is
    // R.id.loading, and tv_back_notice onward are never searched.
    missingId: {
      id = R.id.cb_email;
      CheckButton cbEmail = ViewBindings.findChildViewById(rootView, id);
      if (cbEmail == null) {
        break missingId;
      }

      id = R.id.cb_email_login;
      CheckButton cbEmailLogin = ViewBindings.findChildViewById(rootView, id);
      if (cbEmailLogin == null) {
        break missingId;
      }

      id = R.id.cb_get_verify_code;
      CheckButton cbGetVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (cbGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.cb_qrcode;
      CheckButton cbQrcode = ViewBindings.findChildViewById(rootView, id);
      if (cbQrcode == null) {
        break missingId;
      }

      id = R.id.cb_username;
      CheckButton cbUsername = ViewBindings.findChildViewById(rootView, id);
      if (cbUsername == null) {
        break missingId;
      }

      id = R.id.cb_username_login;
      CheckButton cbUsernameLogin = ViewBindings.findChildViewById(rootView, id);
      if (cbUsernameLogin == null) {
        break missingId;
      }

      id = R.id.fb_email;
      CheckableFrameLayout fbEmail = ViewBindings.findChildViewById(rootView, id);
      if (fbEmail == null) {
        break missingId;
      }

      id = R.id.fb_email_password;
      CheckableFrameLayout fbEmailPassword = ViewBindings.findChildViewById(rootView, id);
      if (fbEmailPassword == null) {
        break missingId;
      }

      id = R.id.fb_password;
      CheckableFrameLayout fbPassword = ViewBindings.findChildViewById(rootView, id);
      if (fbPassword == null) {
        break missingId;
      }

      id = R.id.fb_username;
      CheckableFrameLayout fbUsername = ViewBindings.findChildViewById(rootView, id);
      if (fbUsername == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.lk_login;
      LoginKeyboard lkLogin = ViewBindings.findChildViewById(rootView, id);
      if (lkLogin == null) {
        break missingId;
      }

      id = R.id.ll_email;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_qrcode;
      CardView llQrcode = ViewBindings.findChildViewById(rootView, id);
      if (llQrcode == null) {
        break missingId;
      }

      id = R.id.ll_username;
      LinearLayout llUsername = ViewBindings.findChildViewById(rootView, id);
      if (llUsername == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_back_notice;
      TextView tvBackNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvBackNotice == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_email_verify_code;
      TextView tvEmailVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailVerifyCode == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_qrcode;
      TextView tvQrcode = ViewBindings.findChildViewById(rootView, id);
      if (tvQrcode == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, cbEmail, cbEmailLogin,
          cbGetVerifyCode, cbQrcode, cbUsername, cbUsernameLogin, fbEmail, fbEmailPassword,
          fbPassword, fbUsername, ivQrcode, lkLogin, llEmail, llQrcode, llUsername, loading,
          tvBackNotice, tvEmail, tvEmailVerifyCode, tvPassword, tvQrcode, tvUsername);
    }
    // getResourceName converts the int id into its readable resource name, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
