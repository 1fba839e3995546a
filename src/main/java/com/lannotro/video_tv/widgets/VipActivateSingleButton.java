/*
 * A focusable FrameLayout, built with view binding, whose look comes from two flags: `hasFocus`,
 * set by its focus listener, and `isSelected`, set through `setSelected`. `refreshColor` combines
 * them, and focus takes priority over selection. Gaining focus also notifies the optional listener
 * before the colors are refreshed. `setTitle` fills the title text.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.databinding.VipActivateSingleButtonBinding;
import com.lannotro.video_tv.listener.OnVipItemSelectedListener;

public class VipActivateSingleButton extends FrameLayout {

    VipActivateSingleButtonBinding binding;
    boolean hasFocus = false;
    /**
     * Written only by `setSelected`, and read by `refreshColor` only while the view is unfocused.
     */
    boolean isSelected = false;
    OnVipItemSelectedListener listener;

    public VipActivateSingleButton(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public VipActivateSingleButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VipActivateSingleButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void inflate(Context context) {
        binding = VipActivateSingleButtonBinding.inflate(LayoutInflater.from(context), this, true);
    }

    void init(Context context, AttributeSet attrs) {
        inflate(context);
        setFocusable(true);
        setOnFocusChangeListener((v, hasFocus) -> {
            this.hasFocus = hasFocus;
            // The listener runs only on gaining focus, and `refreshColor` runs on both gain and
            // loss.
            if (hasFocus) {
                if (listener != null) listener.onSelected();
            }
            refreshColor();
        });
    }

    public void setTitle(String title) {
        binding.tvTitle.setText(title);
    }

    void refreshColor() {
        // When focused, only the background and title change; `vBorder` keeps whatever background
        // it had before.
        if (hasFocus) {
            binding.llButton.setBackgroundResource(R.drawable.vip_activate_full_button_bg);
            binding.tvTitle.setTextColor(0xFF512C19);
        } else {
            binding.llButton.setBackgroundResource(R.color.app_grey2);
            if (isSelected) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                // Sizes are given in dp and turned into pixels. At density 2.0 this gives a 2 px
                // stroke and a 12 px corner radius; at 1.5 the stroke truncates to 1 px.
                float density = getContext().getResources().getDisplayMetrics().density;
                gradientDrawable.setStroke((int) (1 * density), 0xFFF4D398);
                gradientDrawable.setCornerRadius(6 * density);
                binding.vBorder.setBackground(gradientDrawable);
                binding.tvTitle.setTextColor(0xFFF4D398);
            } else {
                // Clearing the border drawable removes the gold outline drawn for the selected
                // state.
                binding.vBorder.setBackground(null);
                binding.tvTitle.setTextColor(0xD9F1F1F1);
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        refreshColor();
    }

    public void setOnVipItemSelectedListener(OnVipItemSelectedListener listener) {
        this.listener = listener;
    }
}
