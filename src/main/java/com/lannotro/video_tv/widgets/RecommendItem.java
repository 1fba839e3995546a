/*
 * A recommendation card that shows a banner item's cover, title and continu text, and reports
 * focus and clicks to a listener. init inflates the layout and looks up its views; bindData must
 * come after it to fill those views and to set the focus border and callbacks.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.apis.banners.BannerListItem;
import com.lannotro.video_tv.utils.PicUtils;

public class RecommendItem extends ConstraintLayout {
    public RecommendItem(@NonNull Context context) {
        super(context);
        init();
    }

    public RecommendItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecommendItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public interface BannerEventListener {
        void onFocused();
        void onClicked();
    }

    private ImageView ivCover;
    private TextView tvTitle, tvContinue;
    private View vBorder;
    public void init() {
        inflate(getContext(), R.layout.recommend_item, this);
        ivCover = findViewById(R.id.iv_cover);
        tvTitle = findViewById(R.id.tv_title);
        tvContinue = findViewById(R.id.tv_continue);
        vBorder = findViewById(R.id.v_border);
    }

    public void bindData(BannerListItem item, BannerEventListener listener) {
        setFocusable(true);
        setClickable(true);
        tvTitle.setText(item.vname);
        tvContinue.setText(item.continu);
        PicUtils.GlideWithHeaders(getContext(), item.img, ivCover);

        // Draw a rounded white border while focused
        setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                GradientDrawable gd = new GradientDrawable();
                DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                // Both sizes scale with screen density: at density 2, the stroke is 6px wide and
                // the corner radius is 16px.
                gd.setStroke((int) (3 * displayMetrics.density), Color.WHITE);
                gd.setCornerRadius(8 * displayMetrics.density);
                vBorder.setBackground(gd);
                // onFocused is called only when focus is gained; losing focus just removes the
                // border.
                listener.onFocused();
            } else {
                vBorder.setBackground(null);
            }
        });
        // Both callbacks hold the listener passed in here, so a later bindData call replaces them.
        setOnClickListener((v) -> listener.onClicked());
        // Both left and right focus moves go to the view with the id recommend.
        setNextFocusLeftId(R.id.recommend);
        setNextFocusRightId(R.id.recommend);
    }
}
