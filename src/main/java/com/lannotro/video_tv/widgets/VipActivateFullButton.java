/*
 * A focusable FrameLayout, built with view binding, that restyles itself whenever focus changes.
 * Gaining focus notifies the optional listener and then switches to the highlighted background
 * with dark title, coin and unit text. Losing focus switches back to a grey background with light
 * title text and gold coin and unit text. Until the first focus change, the look comes from the
 * layout alone.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.databinding.VipActivateFullButtonBinding;
import com.lannotro.video_tv.listener.OnVipItemSelectedListener;

public class VipActivateFullButton extends FrameLayout {

    VipActivateFullButtonBinding binding;
    OnVipItemSelectedListener listener;

    public VipActivateFullButton(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public VipActivateFullButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VipActivateFullButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void inflate(Context context) {
        // Passing `true` adds the binding's root as a child of this view; `binding` must be set
        // before the focus listener or the setters touch it.
        binding = VipActivateFullButtonBinding.inflate(LayoutInflater.from(context), this, true);
    }

    void init(Context context, AttributeSet attrs) {
        inflate(context);
        setFocusable(true);
        // The wrapper itself takes focus; no inner child is given focus.
        setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // The listener runs only when focus is gained, before the restyle, and is skipped
                // while none is set.
                if (listener != null) listener.onSelected();
                binding.llButton.setBackgroundResource(R.drawable.vip_activate_full_button_bg);
                binding.tvTitle.setTextColor(0xFF512C19);
                binding.tvCoin.setTextColor(0xFF512C19);
                binding.tvUnit.setTextColor(0xFF512C19);
            } else {
                binding.llButton.setBackgroundResource(R.color.app_grey2);
                binding.tvTitle.setTextColor(0xD9F1F1F1);
                binding.tvCoin.setTextColor(0xFFF4D398);
                binding.tvUnit.setTextColor(0xFFF4D398);
            }
        });
    }

    public void setTitle(String title) {
        binding.tvTitle.setText(title);
    }

    /**
     * Converts the number to text first, so 30 shows as "30"; an int passed straight to `setText`
     * would be read as a string resource id.
     */
    public void setCoin(int coin) {
        binding.tvCoin.setText(String.valueOf(coin));
    }

    public void setOnVipItemSelectedListener(OnVipItemSelectedListener listener) {
        this.listener = listener;
    }
}
