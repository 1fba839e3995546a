/*
 * Keeps all of CheckButton's behaviour and changes only the layout: it overrides the
 * package-private inflate hook to place outline_check_button into this view.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lannotro.video_tv.R;

public class OutlineCheckButton extends CheckButton {
    /**
     * The constructors add nothing; all setup stays in CheckButton.
     */
    public OutlineCheckButton(@NonNull Context context) {
        super(context);
    }

    public OutlineCheckButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OutlineCheckButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void inflate(Context context) {
        inflate(context, R.layout.outline_check_button, this);
    }
}
