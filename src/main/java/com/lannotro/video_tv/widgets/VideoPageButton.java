/*
 * Wraps an inner MaterialButton, inflated from the player button layout, inside a focusable
 * FrameLayout, and passes text, click listener, icons and focus requests on to it. `init` runs
 * from every constructor and must come before any other call, because each of them uses `button`.
 * XML attributes style the text, text color, corner radius, text size, icon and icon tint, and set
 * the directional focus targets. `disable` turns off focus and clicks on both the wrapper and the
 * inner button.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lannotro.video_tv.R;
import com.google.android.material.button.MaterialButton;

public class VideoPageButton extends FrameLayout {

    MaterialButton button;

    public VideoPageButton(Context context) {
        super(context);
        init(context, null);
    }

    public VideoPageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VideoPageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void inflate(Context context) {
        inflate(context, R.layout.player_view_button, this);
    }

    void init(Context context, AttributeSet attrs) {
        inflate(context);
        setFocusable(true);
        // Children get the first chance at focus, and the override below always hands focus to the
        // inner button.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        button = findViewById(R.id.cb_button);
        // Clicks stay off until `setOnClickListener` attaches a listener, which makes the button
        // clickable.
        button.setClickable(false);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoPageButton);

            String text = a.getString(R.styleable.VideoPageButton_text);
            button.setText(text);

            // -1 marks a missing color. Because -1 is the int form of opaque white 0xFFFFFFFF, a
            // white value reads the same as no value.
            int textColor = a.getColor(R.styleable.VideoPageButton_textColor, -1);
            if (textColor != -1) button.setTextColor(textColor);

            int cornerRadius = a.getDimensionPixelSize(R.styleable.VideoPageButton_cornerRadius, -1);
            if (cornerRadius != -1) button.setCornerRadius(cornerRadius);

            // The value is already in pixels, so PX keeps it from being scaled again.
            int textSize = a.getDimensionPixelSize(R.styleable.VideoPageButton_textSize, -1);
            if (textSize != -1) button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // This is a Drawable resolved from the attribute, not a resource id; it is null when
            // the attribute is missing.
            Drawable iconId = a.getDrawable(R.styleable.VideoPageButton_iconId);
            if (iconId != null) button.setIcon(iconId);

            int iconHint = a.getColor(R.styleable.VideoPageButton_iconHint, -1);
            // `ColorStateList.valueOf` applies one tint color to every state of the icon.
            if (iconHint != -1) button.setIconTint(ColorStateList.valueOf(iconHint));

            // Focus targets are set on the inner button because that view is the one that holds
            // focus.
            int nextFocusUpId = a.getResourceId(R.styleable.VideoPageButton_nextFocusUp, -1);
            if (nextFocusUpId != -1) button.setNextFocusUpId(nextFocusUpId);

            int nextFocusDownId = a.getResourceId(R.styleable.VideoPageButton_nextFocusDown, -1);
            if (nextFocusDownId != -1) button.setNextFocusDownId(nextFocusDownId);

            int nextFocusLeftId = a.getResourceId(R.styleable.VideoPageButton_nextFocusLeft, -1);
            if (nextFocusLeftId != -1) button.setNextFocusLeftId(nextFocusLeftId);

            int nextFocusRightId = a.getResourceId(R.styleable.VideoPageButton_nextFocusRight, -1);
            if (nextFocusRightId != -1) button.setNextFocusRightId(nextFocusRightId);

            a.recycle();
        }
    }

    public void setText(String text) {
        button.setText(text);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        button.setOnClickListener(l);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, @Nullable Rect previouslyFocusedRect) {
        return button.requestFocus();
    }

    /**
     * Both levels are cleared. Focus on the wrapper alone could still be handed to a focusable
     * inner button through `onRequestFocusInDescendants`. A later `setOnClickListener` makes the
     * inner button clickable again.
     */
    public void disable() {
        setFocusable(false);
        setClickable(false);
        button.setFocusable(false);
        button.setClickable(false);
    }

    /**
     * Takes a drawable resource id, while `setIcon` takes an already built Drawable.
     */
    public void setIconId(int drawableId) {
        button.setIconResource(drawableId);
    }

    public void setIcon(Drawable drawable) {
        button.setIcon(drawable);
    }
}
