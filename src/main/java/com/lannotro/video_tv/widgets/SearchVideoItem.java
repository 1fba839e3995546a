/*
 * Card for one search result. It inflates its layout and fills the cover, title, a "type |
 * year(area)" line, director and actor from a VideoListItem. Focus and clicks are routed to an
 * inner border view. That view gets a white rounded outline while it has focus and loses it when
 * focus leaves, so the border view doubles as the focus highlight.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.apis.video.VideoListItem;
import com.lannotro.video_tv.utils.PicUtils;

public class SearchVideoItem extends ConstraintLayout {
    private ImageView ivCover;
    private TextView tvTitle;
    private TextView tvTypeAreaYear;
    private TextView tvDirector;
    private TextView tvActor;
    /**
     * This view is the card's real focus and click target, and its background serves as the focus
     * outline.
     */
    private View vBorder;

    public SearchVideoItem(Context context) {
        super(context);
        init();
    }

    public SearchVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchVideoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SearchVideoItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        // All four constructors call this, so the child views exist and the focus listener is
        // installed before any setter runs.
        inflate(getContext(), R.layout.search_video_item, this);
        ivCover = findViewById(R.id.iv_cover);
        tvTitle = findViewById(R.id.tv_title);
        tvTypeAreaYear = findViewById(R.id.tv_type_area_year);
        tvDirector = findViewById(R.id.tv_director);
        tvActor = findViewById(R.id.tv_actor);
        vBorder = findViewById(R.id.v_border);
        setFocusable(true);
        setClickable(true);
        // The card and its border view are both focusable. Because descendants get focus first,
        // focus settles on the border view through the override at the end.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        vBorder.setFocusable(true);
        vBorder.setClickable(true);
        vBorder.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                GradientDrawable drawable = new GradientDrawable();
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                // Stroke and radius are given in dp and converted to pixels; at density 2 the
                // stroke is 6 px wide and the corners are 16 px. A new drawable is built on each
                // focus gain.
                drawable.setStroke((int) (3 * dm.density), Color.WHITE);
                drawable.setCornerRadius(8 * dm.density);
                vBorder.setBackground(drawable);
            } else {
                // Clearing the background on focus loss removes the outline completely.
                vBorder.setBackground(null);
            }
        });
    }

    public void setVideoListItem(VideoListItem item) {
        // Loads item.pic into the cover through PicUtils.
        PicUtils.GlideWithHeaders(getContext(), item.pic, ivCover);
        tvTitle.setText(item.name);
        // With type "Drama", year "2020" and area "US", this line reads "Drama | 2020(US)". String
        // concatenation prints any null field as "null".
        tvTypeAreaYear.setText(item.type + " | " + item.year + "(" + item.area + ")");
        tvDirector.setText(item.director);
        tvActor.setText(item.actor);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener goes on the border view, because that view holds focus and receives the
        // click.
        vBorder.setOnClickListener(l);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Any focus request on the card lands on the border view, whatever the direction.
        return vBorder.requestFocus();
    }
}
