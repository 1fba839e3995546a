/*
 * Wraps a MaterialButton and a VIP badge in a FrameLayout, so layouts can set the button's text,
 * corner radius, text size and focus neighbours through PartButton attributes. The wrapper is
 * focusable but hands focus straight to the inner button. Its click, focus-neighbour, text and
 * checked setters are forwarded to that button, so the inner button is the view the user actually
 * focuses and clicks.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lannotro.video_tv.R;
import com.google.android.material.button.MaterialButton;

public class PartButton extends FrameLayout {
    MaterialButton button;
    ImageView ivVip;

    public PartButton(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public PartButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PartButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void inflate(Context context) {
        inflate(context, R.layout.part_button, this);
    }

    void init(Context context, AttributeSet attrs) {
        inflate(context);

        setFocusable(true);
        // With FOCUS_AFTER_DESCENDANTS the frame takes focus only when no child does;
        // onRequestFocusInDescendants below directs it to the button.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        button = findViewById(R.id.cb_button);
        ivVip = findViewById(R.id.iv_vip);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PartButton);

            String text = array.getString(R.styleable.PartButton_text);
            button.setText(text);

            // -1 marks an attribute that was left out, so the button keeps its own style value.
            int cornerRadius = array.getDimensionPixelSize(R.styleable.PartButton_cornerRadius, -1);
            if (cornerRadius != -1) {
                button.setCornerRadius(cornerRadius);
            }

            int textSize = array.getDimensionPixelSize(R.styleable.PartButton_textSize, -1);
            if (textSize != -1) {
                // getDimensionPixelSize already returns pixels, so the unit must be PX; the
                // sp-based setTextSize(float) would scale the value a second time.
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            int nextFocusUp = array.getResourceId(R.styleable.PartButton_nextFocusUp, -1);
            if (nextFocusUp != -1) {
                button.setNextFocusUpId(nextFocusUp);
            }

            int nextFocusDown = array.getResourceId(R.styleable.PartButton_nextFocusDown, -1);
            if (nextFocusDown != -1) {
                button.setNextFocusDownId(nextFocusDown);
            }

            int nextFocusLeft = array.getResourceId(R.styleable.PartButton_nextFocusLeft, -1);
            if (nextFocusLeft != -1) {
                button.setNextFocusLeftId(nextFocusLeft);
            }

            int nextFocusRight = array.getResourceId(R.styleable.PartButton_nextFocusRight, -1);
            if (nextFocusRight != -1) {
                button.setNextFocusRightId(nextFocusRight);
            }

            // Returns the TypedArray for reuse; it must not be read after this.
            array.recycle();
        }
    }

    /**
     * Focus neighbours are set on the inner button because it is the view that holds focus.
     */
    @Override
    public void setNextFocusLeftId(int left) {
        button.setNextFocusLeftId(left);
    }

    @Override
    public void setNextFocusRightId(int right) {
        button.setNextFocusRightId(right);
    }

    @Override
    public void setNextFocusUpId(int up) {
        button.setNextFocusUpId(up);
    }

    @Override
    public void setNextFocusDownId(int down) {
        button.setNextFocusDownId(down);
    }

    public void setIsVip(boolean isVip) {
        // GONE rather than INVISIBLE, so the hidden badge takes up no space.
        ivVip.setVisibility(isVip ? VISIBLE : GONE);
    }

    public void setText(String text) {
        button.setText(text);
    }

    public void setTextSize(float size) {
        // Unlike the textSize attribute, this takes the size in sp.
        button.setTextSize(size);
    }

    public String getText() {
        return button.getText().toString();
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Sends any focus request that reaches the wrapper's children to the button; the result is
        // true only if the button took focus.
        return button.requestFocus();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        button.setOnClickListener(l);
    }

    public void setChecked(boolean checked) {
        // MaterialButton applies this only when the button is checkable and enabled.
        button.setChecked(checked);
    }
}
