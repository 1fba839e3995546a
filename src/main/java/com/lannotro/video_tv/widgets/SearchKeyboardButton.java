/*
 * Keyboard key for the search screen. It wraps an inflated MaterialButton in a LinearLayout and
 * forwards text, corner radius, text size and the four next-focus ids from XML onto it. init runs
 * from every constructor: it inflates, finds cb_button and then reads attributes. Clicks and any
 * focus request on the container are passed on to the button, so the key behaves as a single focus
 * stop.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lannotro.video_tv.R;
import com.google.android.material.button.MaterialButton;

public class SearchKeyboardButton extends LinearLayout {
    /**
     * Set in init and used by setText, setOnClickListener and focus redirection afterwards.
     */
    MaterialButton button;
    public SearchKeyboardButton(Context context) {
        super(context);
        // This constructor passes no attributes, so only the layout defaults apply to the key.
        init(context, null);
    }

    public SearchKeyboardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchKeyboardButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void inflate(Context context) {
        inflate(context, R.layout.search_keyboard_button, this);
    }

    void init(Context context, AttributeSet attrs) {
        // Must run before the cb_button lookup that follows.
        inflate(context);
        setFocusable(true);
        // Children are offered focus before the container, and the override below sends that focus
        // to the button.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        button = findViewById(R.id.cb_button);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchKeyboardButton);
            String text = a.getString(R.styleable.SearchKeyboardButton_text);
            // An absent text attribute gives null here, which is still passed to setText.
            button.setText(text);
            // -1 stands for "not given". A set value is already in pixels, for example 4dp at
            // density 3 is 12 px.
            int cornerRadius = a.getDimensionPixelSize(R.styleable.SearchKeyboardButton_cornerRadius, -1);
            if (cornerRadius != -1) {
                button.setCornerRadius(cornerRadius);
            }
            int textSize = a.getDimensionPixelSize(R.styleable.SearchKeyboardButton_textSize, -1);
            if (textSize != -1) {
                // The pixel unit matches getDimensionPixelSize, which avoids scaling the size a
                // second time.
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            // Focus links are set on the inner button, because D-pad navigation starts from that
            // view.
            int nextFocusUp = a.getResourceId(R.styleable.SearchKeyboardButton_nextFocusUp, -1);
            if (nextFocusUp != -1) {
                button.setNextFocusUpId(nextFocusUp);
            }
            int nextFocusDown = a.getResourceId(R.styleable.SearchKeyboardButton_nextFocusDown, -1);
            if (nextFocusDown != -1) {
                button.setNextFocusDownId(nextFocusDown);
            }
            int nextFocusLeft = a.getResourceId(R.styleable.SearchKeyboardButton_nextFocusLeft, -1);
            if (nextFocusLeft != -1) {
                button.setNextFocusLeftId(nextFocusLeft);
            }
            int nextFocusRight = a.getResourceId(R.styleable.SearchKeyboardButton_nextFocusRight, -1);
            if (nextFocusRight != -1) {
                button.setNextFocusRightId(nextFocusRight);
            }
            // Recycling must follow the last read from the TypedArray.
            a.recycle();
        }
    }

    public void setText(String text) {
        button.setText(text);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Clicks are delivered to the inner button, which is the view that holds focus and
        // receives them.
        button.setOnClickListener(l);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Redirects focus to the button regardless of direction, and returns whether it accepted
        // focus.
        return button.requestFocus();
    }
}
