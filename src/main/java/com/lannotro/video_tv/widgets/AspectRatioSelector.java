/*
 * Row of four toggle buttons for choosing a player aspect ratio. A click reports a fixed string,
 * "16:9", "4:3", "fill" or "default", to the listener given through setListener. setAspectRatio
 * takes the same strings to check and focus the matching button. A click does not check a button
 * by itself; the checked state changes only through setAspectRatio.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lannotro.video_tv.databinding.AspectRatioSelectorBinding;

public class AspectRatioSelector extends LinearLayout {
    AspectRatioSelectorBinding binding;
    PlayerOverlayButton[] buttons;

    public interface AspectRatioSelectListener {
        void onAspectRatioSelected(String aspectRatio);
    }

    AspectRatioSelectListener listener;

    public AspectRatioSelector(Context context) {
        super(context);
        init(context, null);
    }

    public AspectRatioSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AspectRatioSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void inflate(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = AspectRatioSelectorBinding.inflate(inflater, this, true);
        // This order must match the ratios array in setAspectRatio, which pairs buttons with
        // strings by index.
        buttons = new PlayerOverlayButton[] {
                binding.as169, binding.as43, binding.asFill, binding.asDefault
        };
        binding.as169.setOnClickListener(v -> {
            // With no listener set, clicks are dropped.
            if (listener != null) listener.onAspectRatioSelected("16:9");
        });
        binding.as43.setOnClickListener(v -> {
            if (listener != null) listener.onAspectRatioSelected("4:3");
        });
        binding.asFill.setOnClickListener(v -> {
            if (listener != null) listener.onAspectRatioSelected("fill");
        });
        binding.asDefault.setOnClickListener(v -> {
            if (listener != null) listener.onAspectRatioSelected("default");
        });
    }

    public void setAspectRatio(String aspectRatio) {
        String[] ratios = new String[] {
                "16:9", "4:3", "fill", "default"
        };
        // Every button is updated, so only the matching one ends up checked; an unknown or null
        // string unchecks all of them and moves no focus.
        for (int i = 0; i < buttons.length; i++) {
            boolean checked = ratios[i].equals(aspectRatio);
            buttons[i].setChecked(checked);
            if (checked) buttons[i].requestFocus();
        }
    }

    void init(Context context, AttributeSet attrs) {
        inflate(context);
    }

    public void setListener(AspectRatioSelectListener listener) {
        this.listener = listener;
    }
}
