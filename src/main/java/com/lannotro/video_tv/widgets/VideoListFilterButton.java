/*
 * Wraps an inner MaterialButton, inflated from a layout into a focusable LinearLayout, and passes
 * text, tag, click listener, clickability and focus requests on to that button. Every other method
 * uses `button`, so `init` must run first, which each constructor does. The checked flag and the
 * inner button's focus state are kept in fields, and `refreshTextColor` picks the text color from
 * both of them. XML attributes can set the text, corner radius, text size, initial checked state
 * and the directional focus targets.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lannotro.video_tv.R;
import com.google.android.material.button.MaterialButton;

public class VideoListFilterButton extends LinearLayout {

    MaterialButton button;
    boolean isChecked = false;
    /**
     * Mirrors the inner button's focus, not the wrapper's; only the focus listener installed in
     * `init` writes it.
     */
    boolean hasFocus = false;

    public VideoListFilterButton(Context context) {
        super(context);
        init(context, null);
    }

    public VideoListFilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VideoListFilterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attaches the layout's views as children of this view, which is why `findViewById` in `init`
     * finds `cb_button`.
     */
    void inflate(Context context) {
        inflate(context, R.layout.video_list_filter_button, this);
    }

    /**
     * The tag goes on the inner button, and click listeners are attached to that same button, so
     * the View passed to `onClick` carries the tag.
     */
    @Override
    public void setTag(Object tag) {
        button.setTag(tag);
    }

    void init(Context context, AttributeSet attrs) {
        inflate(context);
        setFocusable(true);
        // Focus requests try children first, and the override of `onRequestFocusInDescendants`
        // sends them straight to the inner button.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        button = findViewById(R.id.cb_button);
        // Attaching a listener through `setOnClickListener` makes the button clickable again, so
        // it takes clicks only once a listener is set.
        button.setClickable(false);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoListFilterButton);

            String text = a.getString(R.styleable.VideoListFilterButton_text);
            button.setText(text);

            // -1 means the attribute is missing, and the layout's own value is kept.
            int cornerRadius = a.getDimensionPixelSize(R.styleable.VideoListFilterButton_cornerRadius, -1);
            if (cornerRadius != -1) button.setCornerRadius(cornerRadius);

            int textSize = a.getDimensionPixelSize(R.styleable.VideoListFilterButton_textSize, -1);
            // `getDimensionPixelSize` already turns sp/dp into pixels, so a PX unit stops the size
            // being scaled a second time.
            if (textSize != -1) button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            boolean checked = a.getBoolean(R.styleable.VideoListFilterButton_checked, false);
            // The focus listener is not installed yet at this point, so `hasFocus` is still false
            // and the color follows the checked flag alone.
            setChecked(checked);

            // Focus targets go on the inner button because that view, not the wrapper, holds
            // focus.
            int nextFocusUpId = a.getResourceId(R.styleable.VideoListFilterButton_nextFocusUp, -1);
            if (nextFocusUpId != -1) button.setNextFocusUpId(nextFocusUpId);

            int nextFocusDownId = a.getResourceId(R.styleable.VideoListFilterButton_nextFocusDown, -1);
            if (nextFocusDownId != -1) button.setNextFocusDownId(nextFocusDownId);

            int nextFocusLeftId = a.getResourceId(R.styleable.VideoListFilterButton_nextFocusLeft, -1);
            if (nextFocusLeftId != -1) button.setNextFocusLeftId(nextFocusLeftId);

            int nextFocusRightId = a.getResourceId(R.styleable.VideoListFilterButton_nextFocusRight, -1);
            if (nextFocusRightId != -1) button.setNextFocusRightId(nextFocusRightId);

            a.recycle();
        }

        button.setOnFocusChangeListener((v, hasFocus) -> {
            this.hasFocus = hasFocus;
            refreshTextColor();
        });
    }

    /**
     * Focus takes priority. Focused gives white; unfocused and checked gives `app_main`; unfocused
     * and unchecked gives white.
     */
    void refreshTextColor() {
        if (hasFocus) {
            button.setTextColor(Color.WHITE);
        } else {
            button.setTextColor(isChecked ? ContextCompat.getColor(getContext(), R.color.app_main) : Color.WHITE);
        }
    }

    /**
     * Updates the stored flag, the button's own checked state and then the color, in that order,
     * because `refreshTextColor` reads `isChecked`.
     */
    public void setChecked(boolean checked) {
        this.isChecked = checked;
        button.setChecked(checked);
        refreshTextColor();
    }

    public void setText(String text) {
        button.setText(text);
    }

    public String getText() {
        return (String) button.getText();
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        button.setOnClickListener(l);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, @Nullable Rect previouslyFocusedRect) {
        // Returns whether the inner button took focus; the wrapper never keeps focus itself.
        return button.requestFocus();
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only the inner button changes; the wrapper's own clickable state is left untouched.
        button.setClickable(clickable);
    }

    /**
     * Reads the stored flag, which only `setChecked` writes.
     */
    public boolean getIsChecked() {
        return isChecked;
    }
}
