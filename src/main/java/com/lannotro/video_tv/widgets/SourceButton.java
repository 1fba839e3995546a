/*
 * Source picker button. A FrameLayout wraps an inflated MaterialButton and forwards XML
 * attributes, clicks, focus, text, text size and checked state to it. init runs from every
 * constructor: it inflates, finds cb_button and then applies any styled attributes. Callers can
 * read the current label back with getText and mark the selected source with setChecked, which
 * makes it usable as one entry in a group of sources.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lannotro.video_tv.R;
import com.google.android.material.button.MaterialButton;

public class SourceButton extends FrameLayout {
    /**
     * Looked up once in init, and the target of every forwarding method below.
     */
    MaterialButton button;

    public SourceButton(Context context) {
        super(context);
        // With no attributes, the button keeps what the layout defines.
        init(context, null);
    }

    public SourceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SourceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void inflate(Context context) {
        inflate(context, R.layout.source_button, this);
    }

    void init(Context context, AttributeSet attrs) {
        // The layout has to be inflated before findViewById can return the button.
        inflate(context);
        setFocusable(true);
        // The container stays focusable, but descendants are offered focus first, and the override
        // at the end always picks the button.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        button = findViewById(R.id.cb_button);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SourceButton);
            String text = a.getString(R.styleable.SourceButton_text);
            // If text is absent from XML, null is passed to setText.
            button.setText(text);
            // -1 marks an absent value. For example, 6dp at density 2 becomes 12 px and replaces
            // the layout's radius.
            int cornerRadius = a.getDimensionPixelSize(R.styleable.SourceButton_cornerRadius, -1);
            if (cornerRadius != -1) {
                button.setCornerRadius(cornerRadius);
            }
            int textSize = a.getDimensionPixelSize(R.styleable.SourceButton_textSize, -1);
            if (textSize != -1) {
                // The size is already converted to pixels, so it is applied with the PX unit.
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            // Next-focus ids are placed on the inner button, since D-pad navigation moves from
            // that view.
            int nextFocusUp = a.getResourceId(R.styleable.SourceButton_nextFocusUp, -1);
            if (nextFocusUp != -1) {
                button.setNextFocusUpId(nextFocusUp);
            }
            int nextFocusDown = a.getResourceId(R.styleable.SourceButton_nextFocusDown, -1);
            if (nextFocusDown != -1) {
                button.setNextFocusDownId(nextFocusDown);
            }
            int nextFocusLeft = a.getResourceId(R.styleable.SourceButton_nextFocusLeft, -1);
            if (nextFocusLeft != -1) {
                button.setNextFocusLeftId(nextFocusLeft);
            }
            int nextFocusRight = a.getResourceId(R.styleable.SourceButton_nextFocusRight, -1);
            if (nextFocusRight != -1) {
                button.setNextFocusRightId(nextFocusRight);
            }
            // Returned to the pool only after all attributes have been read.
            a.recycle();
        }
    }

    public void setText(String text) {
        button.setText(text);
    }

    public void setTextSize(float textSize) {
        // Unlike the XML path, which uses pixels, this uses the TextView default unit of sp, so 16
        // means 16sp.
        button.setTextSize(textSize);
    }

    public String getText() {
        // Returns the current label as a plain String, dropping any spans; an empty label gives
        // "".
        return button.getText().toString();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Clicks are handled by the focused inner button, so the listener is attached there.
        button.setOnClickListener(l);
    }

    public void setChecked(boolean checked) {
        // MaterialButton only changes its checked state when it is checkable, so this has an
        // effect only if the layout makes the button checkable.
        button.setChecked(checked);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Focus on the container is always passed on to the button.
        return button.requestFocus();
    }
}
