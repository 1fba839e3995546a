/*
 * Shows a logout confirmation with a confirm and a cancel button over a blurred screenshot, and
 * reports the choice to a LogoutEventListener. init inflates the view binding into this
 * FrameLayout. It then gives both buttons the same focus behaviour, larger while focused, plus
 * click handlers that call onLogout or onCancel when a listener is set. Callers supply the
 * backdrop through setCapture and move focus with initFocus.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lannotro.video_tv.databinding.LogoutWidgetBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class LogoutWidget extends FrameLayout {
    LogoutWidgetBinding binding;
    LogoutEventListener listener;

    public LogoutWidget(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public LogoutWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LogoutWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void inflate(Context context) {
        // attachToParent is true, so the inflated views become children of this widget and binding
        // keeps references to them.
        binding = LogoutWidgetBinding.inflate(LayoutInflater.from(context), this, true);
    }

    void init(Context context, AttributeSet attrs) {
        inflate(context);

        binding.btConfirm.setOnFocusChangeListener((v, hasFocus) -> {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // The cast requires the button's parent to be a LinearLayout; any other parent type
            // would throw ClassCastException on the first focus change.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.btConfirm.getLayoutParams();
            if (hasFocus) {
                // Sizes are given in dp and converted to pixels: at a density of 2.0 the focused
                // button is 530 x 72 px, against 500 x 66 px unfocused. setTextSize(float) takes
                // sp, so the text grows from 14 to 18 sp.
                layoutParams.width = (int) (265 * metrics.density);
                layoutParams.height = (int) (36 * metrics.density);
                binding.btConfirm.setLayoutParams(layoutParams);
                binding.btConfirm.setTextSize(18);
            } else {
                layoutParams.width = (int) (250 * metrics.density);
                layoutParams.height = (int) (33 * metrics.density);
                binding.btConfirm.setLayoutParams(layoutParams);
                binding.btConfirm.setTextSize(14);
            }
        });
        binding.btConfirm.setOnClickListener(v -> {
            if (null != listener) {
                listener.onLogout();
            }
        });
        // Uses the same sizes and text sizes as the confirm button, so both buttons look alike in
        // each focus state.
        binding.btCancel.setOnFocusChangeListener((v, hasFocus) -> {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.btCancel.getLayoutParams();
            if (hasFocus) {
                layoutParams.width = (int) (265 * metrics.density);
                layoutParams.height = (int) (36 * metrics.density);
                binding.btCancel.setLayoutParams(layoutParams);
                binding.btCancel.setTextSize(18);
            } else {
                layoutParams.width = (int) (250 * metrics.density);
                layoutParams.height = (int) (33 * metrics.density);
                binding.btCancel.setLayoutParams(layoutParams);
                binding.btCancel.setTextSize(14);
            }
        });
        binding.btCancel.setOnClickListener(v -> {
            if (null != listener) {
                listener.onCancel();
            }
        });
    }

    public void initFocus() {
        // Puts the initial focus on the confirm button rather than on cancel.
        binding.btConfirm.requestFocus();
    }

    public void setCapture(Bitmap capture) {
        // Glide loads the bitmap asynchronously, blurs it with BlurTransformation at radius 20
        // after downsampling by 2, and cross-fades it in over 100 ms.
        Glide.with(binding.ivCapture)
                .load(capture)
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .transform(new BlurTransformation(20, 2))
                .into(binding.ivCapture);
    }

    /**
     * Replaces any earlier listener; while it is null, both buttons ignore clicks.
     */
    public void setLogoutEventListener(LogoutEventListener listener) {
        this.listener = listener;
    }

    /**
     * onLogout comes from the confirm button and onCancel from the cancel button, once per click.
     */
    public interface LogoutEventListener {
        void onLogout();
        void onCancel();
    }
}
