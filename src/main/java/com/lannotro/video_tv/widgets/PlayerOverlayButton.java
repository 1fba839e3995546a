/*
 * A focusable tile for the player overlay: a MaterialButton from the inflated layout, with a check
 * icon and a VIP icon laid over it. The outer view forwards focus requests and click listeners to
 * the inner button, so callers can treat the whole tile as one button. Text, corner radius, text
 * size, the initial check and the focus neighbours can come from XML attributes. The check icon is
 * tinted black while the button has focus and white otherwise.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lannotro.video_tv.R;
import com.google.android.material.button.MaterialButton;

public class PlayerOverlayButton extends ConstraintLayout {
    public PlayerOverlayButton(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public PlayerOverlayButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayerOverlayButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Uses the static View.inflate, which attaches the layout directly under this view.
     */
    void inflate(Context context) {
        inflate(context, R.layout.player_overlay_button, this);
    }

    MaterialButton button;
    ImageView ivCheck;
    ImageView ivVip;
    void init(Context context, @Nullable AttributeSet attrs) {
        inflate(context);
        setFocusable(true);
        // The container can take focus, but its descendants get the first chance; together with
        // onRequestFocusInDescendants, this makes focus land on the inner button.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        button = findViewById(R.id.cb_button);
        ivCheck = findViewById(R.id.iv_check);
        ivVip = findViewById(R.id.iv_vip);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayerOverlayButton);
            String text = a.getString(R.styleable.PlayerOverlayButton_text);
            button.setText(text);
            // -1 stands for an attribute that isn't set, so only attributes present in XML change
            // the button.
            int cornerRadius = a.getDimensionPixelSize(R.styleable.PlayerOverlayButton_cornerRadius, -1);
            if (cornerRadius != -1)
                button.setCornerRadius(cornerRadius);
            int textSize = a.getDimensionPixelSize(R.styleable.PlayerOverlayButton_textSize, -1);
            if (textSize != -1)
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            boolean checked = a.getBoolean(R.styleable.PlayerOverlayButton_checked, false);
            setChecked(checked);
            // Focus neighbours are set on the inner button, because that is the view that holds
            // focus.
            int nextFocusUp = a.getResourceId(R.styleable.PlayerOverlayButton_nextFocusUp, -1);
            if (nextFocusUp != -1)
                button.setNextFocusUpId(nextFocusUp);
            int nextFocusDown = a.getResourceId(R.styleable.PlayerOverlayButton_nextFocusDown, -1);
            if (nextFocusDown != -1)
                button.setNextFocusDownId(nextFocusDown);
            int nextFocusLeft = a.getResourceId(R.styleable.PlayerOverlayButton_nextFocusLeft, -1);
            if (nextFocusLeft != -1)
                button.setNextFocusLeftId(nextFocusLeft);
            int nextFocusRight = a.getResourceId(R.styleable.PlayerOverlayButton_nextFocusRight, -1);
            if (nextFocusRight != -1)
                button.setNextFocusRightId(nextFocusRight);
            // The TypedArray is returned to the framework once every attribute has been read.
            a.recycle();
        }

        button.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ivCheck.setColorFilter(Color.BLACK);
            }
            else {
                ivCheck.setColorFilter(Color.WHITE);
            }
        });
    }

    public void setNeedVip(boolean b) {
        // INVISIBLE keeps the icon's space, so the layout doesn't shift when the VIP or check
        // state changes.
        ivVip.setVisibility(b? View.VISIBLE : View.INVISIBLE);
    }

    public void setText(String text) {
        button.setText(text);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes on the inner button, because that button receives the clicks.
        button.setOnClickListener(l);
    }

    public void setChecked(boolean b) {
        ivCheck.setVisibility(b? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Any focus request on the tile goes to the button, whatever its direction or source
        // rectangle.
        return button.requestFocus();
    }
}
