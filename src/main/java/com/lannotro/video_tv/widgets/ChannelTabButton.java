/*
 * Channel tab built from a MaterialButton and a TabIndicator in channel_tab_button. Text, click,
 * focus-change and next-focus calls go to the inner button, so listeners fire for that button and
 * not for this layout.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lannotro.video_tv.R;
import com.google.android.material.button.MaterialButton;

public class ChannelTabButton extends LinearLayout {
    private final MaterialButton button;
    private final TabIndicator tabIndicator;

    public ChannelTabButton(Context context) {
        super(context);
        inflate(context, R.layout.channel_tab_button, this);
        button = findViewById(R.id.channel_button);
        tabIndicator = findViewById(R.id.tab_indicator);
    }

    /**
     * Only the indicator changes; super.setSelected is not called, so this view's own selected
     * state stays as it was.
     */
    public void setSelected(boolean enable) {
        this.tabIndicator.setEnable(enable);
    }

    public void setText(String text) {
        this.button.setText(text);
    }
    public String getText() {
        return this.button.getText().toString();
    }

    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        this.button.setOnClickListener(listener);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.button.setOnFocusChangeListener(listener);
    }

    public void setNextFocusDownId(int id) {
        this.button.setNextFocusDownId(id);
    }
}
