/*
 * Gives a MaterialCardView a white rounded border while it has focus, drawn by an extra view laid
 * over the card's content. Every constructor installs the same focus listener, which builds the
 * border view the first time it runs.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

public class MineFragmentButton extends MaterialCardView {
    View vBorder;

    public MineFragmentButton(@NonNull Context context) {
        super(context);
        init();
    }

    public MineFragmentButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MineFragmentButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        setOnFocusChangeListener((View v, boolean hasFocus) -> {
            // The border view is created on the first focus change and kept afterwards. It is
            // added to the card's first child, which must be a ConstraintLayout, and because it is
            // added last it draws over that child's earlier views.
            if (vBorder == null) {
                vBorder = new View(getContext());
                // MATCH_PARENT in both directions, so the border covers the whole
                // content.
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                ((ConstraintLayout) getChildAt(0)).addView(vBorder);
                // addView ran without params, so these replace the default params it assigned.
                vBorder.setLayoutParams(lp);
            }
            if (hasFocus) {
                GradientDrawable gd = new GradientDrawable();
                float density = getResources().getDisplayMetrics().density;
                // The stroke is 3 dp and the corner radius 8 dp. At density 1.5 that gives a 4 px
                // stroke, since the cast drops the .5, and a 12 px radius.
                gd.setStroke((int) (3 * density), 0xFFFFFFFF);
                gd.setCornerRadius(8 * density);
                vBorder.setBackground(gd);
            } else {
                // Clearing the background hides the border but leaves the view in place for the
                // next focus.
                vBorder.setBackground(null);
            }
        });
    }

}
