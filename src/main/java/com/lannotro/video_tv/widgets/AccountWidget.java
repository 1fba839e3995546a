/*
 * Focusable, clickable account card showing a user's name, id, VIP marker and profile picture.
 * Gaining focus draws a rounded white border on vBorder. A click captures the whole window as a
 * bitmap and passes it to the hosting MainActivity's showLogoutWidget. setUserInfo fills the text
 * at once and loads the picture on a background thread, posting the result back to this view.
 */
package com.lannotro.video_tv.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.activities.MainActivity;
import com.lannotro.video_tv.apis.users.UserInfo;
import com.lannotro.video_tv.databinding.AccountWidgetBinding;
import com.lannotro.video_tv.utils.UserPictureUtils;
import com.bumptech.glide.Glide;

public class AccountWidget extends ConstraintLayout {
    AccountWidgetBinding binding;
    public AccountWidget(Context context) {
        super(context);
        init(context, null);
    }

    public AccountWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AccountWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void inflate(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = AccountWidgetBinding.inflate(inflater, this, true);
    }

    void init(Context context, AttributeSet attrs) {
        inflate(context);
        setFocusable(true);
        setClickable(true);
        setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                GradientDrawable border = new GradientDrawable();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Sizes scale with density: at density 2 the stroke is 6 px and the corner radius
                // 16 px.
                border.setStroke((int) (3 * dm.density), Color.WHITE);
                border.setCornerRadius(8 * dm.density);
                binding.vBorder.setBackground(border);
            } else {
                binding.vBorder.setBackground(null);
            }
        });
        setOnClickListener(view -> {
            // getActivity walks the context wrappers; if no Activity is found, the click does
            // nothing.
            MainActivity act = (MainActivity) getActivity();
            if (act != null) {
                View decorView = act.getWindow().getDecorView();
                decorView.setDrawingCacheEnabled(true);
                // Destroying the old cache before rebuilding makes the bitmap show the screen as
                // it is now rather than an earlier capture.
                decorView.destroyDrawingCache();
                decorView.buildDrawingCache();
                Bitmap cache = decorView.getDrawingCache();
                act.showLogoutWidget(true, cache);
            }
        });
    }

    public void setUserInfo(UserInfo info) {
        binding.tvUsername.setText(info.user_name);
        // Any non-empty vips list turns the name gold, and a null or empty one uses the grey text
        // colour.
        if (info.vips != null && info.vips.size() != 0)
            binding.tvUsername.setTextColor(0xfff4d398);
        else binding.tvUsername.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));
        binding.tvUid.setText(String.valueOf(info.id));
        // Clearing the image first keeps a previous user's picture from showing while the new one
        // loads.
        binding.ivProfilePicture.setImageResource(0);
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift.
        int visibility = info.vips == null || info.vips.size() == 0 ? View.INVISIBLE : View.VISIBLE;
        binding.ivVip.setVisibility(visibility);
        // FromUrl opens a network connection, which Android forbids on the main thread, so it runs
        // here and post hands the bitmap back to the UI thread for Glide. FromUrl returns null on
        // failure and reuses its cached bitmap when the URL repeats.
        new Thread(() -> {
            Bitmap bitmap = UserPictureUtils.FromUrl(info.pic_url);
            this.post(() -> {
                Glide.with(getContext()).load(bitmap).into(binding.ivProfilePicture);
            });
        }).start();
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps nested ContextWrappers until an Activity appears; a chain that ends in a
        // non-wrapper context gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }
}
