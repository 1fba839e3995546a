/*
 * Wraps a MaterialButton, inflated from a layout, in a LinearLayout, so that XML attributes,
 * clicks and focus requests on the container all reach that inner button. Every constructor
 * funnels into init. init inflates the layout, looks up the button and then copies the styled
 * attributes onto it. After construction, the setText overloads and setOnClickListener simply
 * forward to the button.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lannotro.video_tv.R;
import com.google.android.material.button.MaterialButton;

public class SearchHotKeywordButton extends LinearLayout {
    /**
     * Assigned once in init from the inflated layout, and read by every forwarding method, so it
     * is set before any caller can reach them.
     */
    MaterialButton button;
    public SearchHotKeywordButton(Context context) {
        super(context);
        // With null attrs, init skips the styled-attribute block and the button keeps only what
        // the layout file gives it.
        init(context, null);
    }

    public SearchHotKeywordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchHotKeywordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void inflate(Context context) {
        inflate(context, R.layout.search_hot_keyword_button, this);
    }

    void init(Context context, AttributeSet attrs) {
        // Inflation has to come before findViewById, otherwise the lookup of cb_button finds
        // nothing and button stays null.
        inflate(context);
        setFocusable(true);
        // FOCUS_AFTER_DESCENDANTS lets the focusable container offer focus to its children first,
        // and onRequestFocusInDescendants below sends that offer to the button.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        button = findViewById(R.id.cb_button);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchHotKeywordButton);
            String text = a.getString(R.styleable.SearchHotKeywordButton_text);
            // When the text attribute is absent, getString returns null and the button text is
            // still set from it, unlike the guarded attributes below.
            button.setText(text);
            // A value of -1 marks an absent attribute. For example, cornerRadius="8dp" at density
            // 2 yields 16 px and is applied, while an absent attribute leaves the layout's radius
            // in place.
            int cornerRadius = a.getDimensionPixelSize(R.styleable.SearchHotKeywordButton_cornerRadius, -1);
            if (cornerRadius != -1) {
                button.setCornerRadius(cornerRadius);
            }
            int textSize = a.getDimensionPixelSize(R.styleable.SearchHotKeywordButton_textSize, -1);
            if (textSize != -1) {
                // getDimensionPixelSize has already converted the value to pixels, so the size is
                // applied in PX; for example, 20sp at a scaled density of 1.5 becomes 30 px.
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            // Directional focus targets go on the inner button, not the container, because the
            // button is the view that actually holds focus.
            int nextFocusUp = a.getResourceId(R.styleable.SearchHotKeywordButton_nextFocusUp, -1);
            if (nextFocusUp != -1) {
                button.setNextFocusUpId(nextFocusUp);
            }
            int nextFocusDown = a.getResourceId(R.styleable.SearchHotKeywordButton_nextFocusDown, -1);
            if (nextFocusDown != -1) {
                button.setNextFocusDownId(nextFocusDown);
            }
            int nextFocusLeft = a.getResourceId(R.styleable.SearchHotKeywordButton_nextFocusLeft, -1);
            if (nextFocusLeft != -1) {
                button.setNextFocusLeftId(nextFocusLeft);
            }
            int nextFocusRight = a.getResourceId(R.styleable.SearchHotKeywordButton_nextFocusRight, -1);
            if (nextFocusRight != -1) {
                button.setNextFocusRightId(nextFocusRight);
            }
            // The TypedArray goes back to the shared pool, so every read must come before this
            // call.
            a.recycle();
        }
    }

    public void setText(String text) {
        button.setText(text);
    }

    /**
     * This overload keeps any spans in the text, such as coloured parts, which the String overload
     * cannot carry.
     */
    public void setText(Spanned text) {
        button.setText(text);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Attaches the listener to the inner button, because that button receives the click while
        // it is focused; the container itself never gets this listener.
        button.setOnClickListener(l);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Every focus request is sent to the button, whatever the direction, and the result
        // reports whether the button took focus.
        return button.requestFocus();
    }
}
