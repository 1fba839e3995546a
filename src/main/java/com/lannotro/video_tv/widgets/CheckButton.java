/*
 * Wraps a MaterialButton from the check_button layout in a focusable LinearLayout and uses it as a
 * toggle whose text colour follows its checked state. All three constructors go through init,
 * which inflates the layout, hands focus on to the inner button and applies the styled attributes.
 * Click listeners, focus requests and clickability are passed to the inner button. The checked
 * flag here holds the last value given to setChecked.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lannotro.video_tv.R;
import com.google.android.material.button.MaterialButton;

public class CheckButton extends LinearLayout {
    MaterialButton button;
    /**
     * Changed only by setChecked, so getIsChecked reports the last value set, not anything read
     * back from the inner button.
     */
    boolean isChecked = false;

    /**
     * Unchecked colour; textCheckedColor is used when checked. Both default to white, so without
     * attributes the colour never changes on toggle.
     */
    int textColor = Color.WHITE;
    int textCheckedColor = Color.WHITE;

    public CheckButton(Context context) {
        super(context);
        init(context,null);
    }

    public CheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public CheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    void inflate(Context context) {
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById in init can find cb_button; this must run first.
        LayoutInflater.from(context).inflate(R.layout.check_button, this);
    }

    void init(Context context, AttributeSet attrs) {
        inflate(context);

        setFocusable(true);
        // The container can take focus, but its descendants are tried first, and
        // onRequestFocusInDescendants sends that request to the inner button.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        // The inner button only shows state; clicks are handled via setOnClickListener
        button = findViewById(R.id.cb_button);
        // View.setOnClickListener makes a view clickable again, so this holds only until a
        // listener is set.
        button.setClickable(false);

        // Null only from the one-argument constructor; defaults are kept and setChecked is not
        // called.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckButton);

            textColor = typedArray.getColor( R.styleable.CheckButton_textColor,Color.WHITE);
            textCheckedColor = typedArray.getColor( R.styleable.CheckButton_textCheckedColor,Color.WHITE);

            String text = typedArray.getString(R.styleable.CheckButton_text);
            button.setText(text);

            // -1 marks an absent attribute. Sizes are already converted to pixels, e.g. 16sp at
            // density 2 gives 32, so the text size is set in PX to avoid scaling it twice.
            int cornerRadius = typedArray.getDimensionPixelSize(R.styleable.CheckButton_cornerRadius, -1);
            if (cornerRadius != -1) {
                button.setCornerRadius(cornerRadius);
            }

            int textSize = typedArray.getDimensionPixelSize(R.styleable.CheckButton_textSize, -1);
            if (textSize != -1) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            }

            // Must follow the colour reads, because setChecked picks its text colour from them.
            boolean checked = typedArray.getBoolean(R.styleable.CheckButton_checked, false);
            setChecked(checked);

            // Focus neighbours go on the inner button, since that is where focus actually sits.
            int nextFocusUp = typedArray.getResourceId(R.styleable.CheckButton_nextFocusUp,-1);
            if (nextFocusUp!=-1)
              button.setNextFocusUpId(nextFocusUp);

            int nextFocusDown = typedArray.getResourceId(R.styleable.CheckButton_nextFocusDown, -1);
            if (nextFocusDown!=-1)
              button.setNextFocusDownId(nextFocusDown);

            int nextFocusLeft = typedArray.getResourceId(R.styleable.CheckButton_nextFocusLeft, -1);
            if (nextFocusLeft!=-1)
              button.setNextFocusLeftId(nextFocusLeft);

            int nextFocusRight = typedArray.getResourceId(R.styleable.CheckButton_nextFocusRight, -1);
            if (nextFocusRight!=-1)
              button.setNextFocusRightId(nextFocusRight);

            typedArray.recycle();
        }

    }

    public void setChecked(boolean v) {
        this.isChecked = v;
        button.setChecked(isChecked);

        // e.g. setChecked(true) applies textCheckedColor, and setChecked(false) restores
        // textColor.
        button.setTextColor(isChecked ? textCheckedColor:textColor );
    }

    public void setText(String text) {
        button.setText(text);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        button.setOnClickListener(l);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Ignores the direction and rectangle and reports whether the inner button took focus.
        return button.requestFocus();
    }

    @Override
    public void setClickable(boolean clickable) {
        // Does not call super, so the container's own clickability stays as it was.
        button.setClickable(clickable);
    }

    public boolean getIsChecked() {
        return isChecked;
    }
}
