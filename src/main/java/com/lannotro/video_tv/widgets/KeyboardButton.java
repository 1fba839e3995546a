/*
 * Wraps a MaterialButton from the keyboard_button layout in a focusable FrameLayout for use as an
 * on-screen key. Like the check widget, init inflates the layout, sends focus on to the inner
 * button and applies text, corner, size and focus-neighbour attributes. It keeps no checked state
 * or colours of its own. setCapslock switches between upper-case display and the plain text
 * without changing the stored text.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.text.AllCapsTransformationMethod;

import com.lannotro.video_tv.R;
import com.google.android.material.button.MaterialButton;

public class KeyboardButton extends FrameLayout {
    MaterialButton button;

    public KeyboardButton(Context context) {
        super(context);
        init(context,null);
    }

    public KeyboardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public KeyboardButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    void inflate(Context context) {
        // Attaches the layout's children to this view; init must call it before looking up the
        // button.
        LayoutInflater.from(context).inflate(R.layout.keyboard_button, this);
    }

    void init(Context context, AttributeSet attrs) {
        inflate(context);

        setFocusable(true);
        // Descendants get focus first, and onRequestFocusInDescendants routes focus to the inner
        // button.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        // The inner button is left clickable here, so listeners passed through setOnClickListener
        // fire on it directly.
        button = findViewById(R.id.cb_button);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyboardButton);

            String text = typedArray.getString(R.styleable.KeyboardButton_text);
            button.setText(text);

            // -1 marks an absent attribute; dimensions arrive in pixels, hence COMPLEX_UNIT_PX for
            // the text size.
            int cornerRadius = typedArray.getDimensionPixelSize(R.styleable.KeyboardButton_cornerRadius, -1);
            if (cornerRadius != -1) {
                button.setCornerRadius(cornerRadius);
            }

            int textSize = typedArray.getDimensionPixelSize(R.styleable.KeyboardButton_textSize, -1);
            if (textSize != -1) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            }

            // Focus neighbours are set on the inner button because the focus lands on it.
            int nextFocusUp = typedArray.getResourceId(R.styleable.KeyboardButton_nextFocusUp,-1);
            if (nextFocusUp!=-1)
              button.setNextFocusUpId(nextFocusUp);

            int nextFocusDown = typedArray.getResourceId(R.styleable.KeyboardButton_nextFocusDown, -1);
            if (nextFocusDown!=-1)
              button.setNextFocusDownId(nextFocusDown);

            int nextFocusLeft = typedArray.getResourceId(R.styleable.KeyboardButton_nextFocusLeft, -1);
            if (nextFocusLeft!=-1)
              button.setNextFocusLeftId(nextFocusLeft);

            int nextFocusRight = typedArray.getResourceId(R.styleable.KeyboardButton_nextFocusRight, -1);
            if (nextFocusRight!=-1)
              button.setNextFocusRightId(nextFocusRight);

            typedArray.recycle();
        }

    }

    public void setText(String text) {
        button.setText(text);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        button.setOnClickListener(l);
    }

    /**
     * Passed straight through to the button; nothing is stored and no colour changes.
     */
    public void setChecked(boolean v) {
        button.setChecked(v);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Focus requests from any direction go to the inner button; the result says whether it
        // accepted.
        return button.requestFocus();
    }

    /**
     * A transformation method changes only what is drawn, so the button's text keeps its original
     * case. Passing null shows the text exactly as set.
     */
    public void setCapslock(boolean enableCapslock) {
        if (enableCapslock) {
            button.setTransformationMethod(new AllCapsTransformationMethod(getContext()));
        } else {
            button.setTransformationMethod(null);
        }
    }
}
