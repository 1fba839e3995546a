/*
 * Focusable banner card with a cover image and a title. init inflates the banner_item layout into
 * this view and keeps references to its three child views. bindData then fills them from a
 * BannerListItem and installs focus and click listeners that report to the given
 * BannerEventListener.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.apis.banners.BannerListItem;
import com.lannotro.video_tv.utils.PicUtils;

public class BannerItem extends ConstraintLayout {
    public BannerItem(Context context) {
        super(context);
        init();
    }

    public BannerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private ImageView ivCover;
    private TextView tvTitle;
    private View vBorder;

    public void init() {
        // The findViewById calls below depend on this inflate having added the layout as a child
        // first.
        inflate(getContext(), R.layout.banner_item, this);
        ivCover = findViewById(R.id.iv_cover);
        tvTitle = findViewById(R.id.tv_title);
        vBorder = findViewById(R.id.v_border);
    }

    public interface BannerEventListener {
        void onFocused();

        void onClicked();
    }

    /**
     * Each call replaces the previous listeners. The listener is called without a null check, so
     * it must be non-null.
     */
    public void bindData(BannerListItem item, BannerEventListener listener) {
        setFocusable(true);
        setClickable(true);
        tvTitle.setText(item.vname);
        PicUtils.GlideWithHeaders(getContext(), item.img, ivCover);
        setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                GradientDrawable border = new GradientDrawable();
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                // Same border as the account card, 3 dp stroke and 8 dp corners, e.g. 6 px and 16
                // px at density 2.
                border.setStroke((int) (3 * dm.density), Color.WHITE);
                border.setCornerRadius(8 * dm.density);
                vBorder.setBackground(border);
                // onFocused fires only when focus is gained; losing focus just clears the border.
                listener.onFocused();
            } else {
                vBorder.setBackground(null);
            }
        });
        setOnClickListener(view -> {
            listener.onClicked();
        });


    }
}
