/*
 * Row of six playback-speed buttons from a view binding. A click reports that button's speed to
 * the registered listener. setSpeed marks the button whose speed matches the current one and
 * focuses it. speedList and buttons are index-aligned, so setSpeed can map position i to a speed.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lannotro.video_tv.databinding.SpeedSelectorBinding;

public class SpeedSelector extends LinearLayout {
    SpeedSelectorBinding binding;

    /**
     * Entry i must match buttons[i]; reordering one array without the other breaks setSpeed.
     */
    double[] speedList = {0.5, 0.75, 1.0, 1.25, 1.5, 2.0};
    PlayerOverlayButton[] buttons;
    SpeedSelectListener listener;
    public interface SpeedSelectListener {
        void onSpeedSelected(double speed);
    }

    public SpeedSelector(Context context) {
        super(context);
        init(context, null);
    }

    public SpeedSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SpeedSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void inflate(Context context) {
        binding = SpeedSelectorBinding.inflate(LayoutInflater.from(context), this, true);
        // The order here matches speedList, from 0.5 up to 2.0.
        buttons = new PlayerOverlayButton[] {binding.sb050, binding.sb075, binding.sb100, binding.sb125, binding.sb150, binding.sb200};
        // Each handler reports a literal that equals its speedList entry, and a click is dropped
        // while no listener is set.
        binding.sb050.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onSpeedSelected(0.5);
            }
        });
        binding.sb075.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onSpeedSelected(0.75);
            }
        });
        binding.sb100.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onSpeedSelected(1.0);
            }
        });
        binding.sb125.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onSpeedSelected(1.25);
            }
        });
        binding.sb150.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onSpeedSelected(1.5);
            }
        });
        binding.sb200.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onSpeedSelected(2.0);
            }
        });
    }

    public void setSpeed(double currentSpeed) {
        for (int i = 0; i < speedList.length; i++) {
            // A tolerance of 0.05 absorbs floating-point drift: 1.24 matches 1.25, while 1.1
            // matches nothing, which leaves every button unchecked and moves focus nowhere. Since
            // the entries are at least 0.25 apart, at most one button can match.
            boolean match = Math.abs(speedList[i] - currentSpeed) < 0.05;
            buttons[i].setChecked(match);
            if (match) {
                // Focus moves to the matched button so the D-pad starts from the current speed.
                buttons[i].requestFocus();
            }
        }
    }

    void init(Context context, AttributeSet attrs) {
        // attrs is not read; the binding supplies the whole layout.
        inflate(context);
    }

    public void setListener(SpeedSelectListener listener) {
        // Replaces any earlier listener, and passing null silences clicks.
        this.listener = listener;
    }
}
