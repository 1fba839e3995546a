/*
 * Reusable poster card for a grid. clear blanks and hides the card and makes it unfocusable.
 * setTitle makes it visible and, once per clear cycle, makes it focusable and installs a focus
 * listener. That listener switches between a focused look (white filled border, black title, 3dp
 * padding) and an unfocused look (no border, white title, 12dp padding). The enable flag records
 * whether that listener is currently installed.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.utils.PicUtils;

public class VideoItem extends ConstraintLayout {
    private ImageView ivCover;
    private TextView tvTitle;
    private View vBorder;
    private FrameLayout ivCoverCV;
    private ImageView ivVip;
    /**
     * True from the first setTitle until the next clear, while the focus listener is in place.
     */
    private boolean enable = false;

    public VideoItem(Context context) {
        super(context);
        init();
    }

    public VideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.video_item, this);
        ivCover = findViewById(R.id.iv_cover);
        tvTitle = findViewById(R.id.tv_title);
        vBorder = findViewById(R.id.v_border);
        ivCoverCV = findViewById(R.id.iv_cover_cv);
        ivVip = findViewById(R.id.iv_vip);
    }

    public void clear() {
        // INVISIBLE keeps the card's space in the grid, so the other cards do not shift.
        setVisibility(INVISIBLE);
        enable = false;
        tvTitle.setText("");
        // Resource id 0 clears the cover image.
        ivCover.setImageResource(0);
        setFocusable(false);
        setClickable(false);
        // With the listener removed and focus turned off, an empty card can neither be focused nor
        // change its look.
        setOnFocusChangeListener(null);
        ivVip.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        setVisibility(VISIBLE);
        tvTitle.setText(title);
        // The flag prevents a new listener from being built each time only the title changes.
        if (!enable) {
            enable = true;
            setFocusable(true);
            setClickable(true);
            setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    GradientDrawable drawable = new GradientDrawable();
                    DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                    drawable.setStroke((int) (3 * dm.density), Color.WHITE);
                    // A white fill turns the whole card white, which is why the title switches to
                    // black.
                    drawable.setColor(Color.WHITE);
                    drawable.setCornerRadius(8 * dm.density);
                    vBorder.setBackground(drawable);
                    float density = getResources().getDisplayMetrics().density;
                    int op3dp = (int) (3.0 * density);
                    // At density 2 the cover inset becomes 6 px on three sides and 0 at the
                    // bottom.
                    ivCoverCV.setPadding(op3dp, op3dp, op3dp, 0);
                    tvTitle.setTextColor(Color.BLACK);
                    int op6dp = (int) (6 * density);
                    tvTitle.setPadding(op3dp, op6dp, op3dp, op6dp);
                } else {
                    vBorder.setBackground(null);
                    float density = getResources().getDisplayMetrics().density;
                    int op12dp = (int) (12 * density);
                    ivCoverCV.setPadding(op12dp, op12dp, op12dp, 0);
                    tvTitle.setTextColor(Color.WHITE);
                    // Truncated to int, so at density 1.5 the value 11.25 becomes 11 px.
                    int op7_5dp = (int) (7.5 * density);
                    tvTitle.setPadding(op12dp, op7_5dp, op12dp, op12dp);
                }
            });
        }
    }

    public void setCover(String url) {
        // Loads url into the cover image through PicUtils.
        PicUtils.GlideWithHeaders(getContext(), url, ivCover);
    }

    public void setIsVip(boolean isVip) {
        // GONE takes the VIP badge out of the layout, rather than only hiding it.
        ivVip.setVisibility(isVip ? VISIBLE : GONE);
    }
}
