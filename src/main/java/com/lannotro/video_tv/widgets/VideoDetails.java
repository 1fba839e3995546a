/*
 * Scrollable text panel for a video's description. setInfo fills a back-key hint, with its middle
 * segment in the app colour, and the description text, then scrolls back to the top and takes
 * focus. Focus on the panel is always passed to the inner ScrollView, and up and down scroll it by
 * a fixed 100 px step.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.databinding.VideoDetailsBinding;

public class VideoDetails extends ConstraintLayout {
    VideoDetailsBinding binding;

    public VideoDetails(Context context) {
        super(context);
        init(context, null);
    }

    public VideoDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VideoDetails(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void inflate(Context context) {
        // attachToParent is true, so the bound views become children of this layout.
        binding = VideoDetailsBinding.inflate(LayoutInflater.from(context), this, true);
    }

    void init(Context context, AttributeSet attrs) {
        inflate(context);
        // The panel is focusable, but descendants come first, and the override passes focus on to
        // the scroll view.
        setFocusable(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    public void setInfo(com.lannotro.video_tv.apis.video.VideoDetails data) {
        // A colour resource read as a string has the form "#aarrggbb". substring(3) drops "#" and
        // the alpha, so "#ff1e88e5" becomes "1e88e5" for the font tag.
        String backNoticeContent = "<font>按</font><font color=\"#" + getResources().getString(R.color.app_main).substring(3) + "\">【返回键】</font><font>返回</font>";
        // The mode-flag overload of fromHtml exists only from API 24, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.tvBackNotice.setText(Html.fromHtml(backNoticeContent, Html.FROM_HTML_MODE_COMPACT));
        } else {
            binding.tvBackNotice.setText(Html.fromHtml(backNoticeContent));
        }
        binding.tvDetails.setText(data.content);
        // Resets the scroll so new content starts at the top, not at the previous offset.
        binding.scrollView.scrollTo(0, 0);
        requestFocus();
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return binding.scrollView.requestFocus();
    }

    public void up() {
        // The target is clamped at 0; from scrollY 60 this scrolls to 0, not -40.
        binding.scrollView.smoothScrollTo(0, Math.max(0, binding.scrollView.getScrollY() - 100));
    }

    public void down() {
        // No clamp is needed here, because ScrollView limits smooth scrolling to its content's
        // bottom edge.
        binding.scrollView.smoothScrollTo(0, binding.scrollView.getScrollY() + 100);
    }
}
