/*
 * Lists the available resolutions as PlayerOverlayButtons and reports the one picked through
 * ResolutionSelectListener. Each call to setResolutionList replaces the buttons, keeps any other
 * children of the bound layout, and focuses the button for the info now playing.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.databinding.ResolutionSelectorBinding;

import java.util.ArrayList;
import java.util.List;

public class ResolutionSelector extends LinearLayout {
    public ResolutionSelector(Context context) {
        super(context);
        init(context, null);
    }

    public ResolutionSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ResolutionSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    ResolutionSelectorBinding binding;
    void inflate(Context context) {
        binding = ResolutionSelectorBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setResolutionList(ArrayList<VideoActivity.SrcUrlInfo> list, VideoActivity.SrcUrlInfo playingInfo) {
        // Buttons are collected first and removed afterwards, because removing them inside the
        // index loop would shift later children and skip some of them.
        List<View> removes = new ArrayList<>();
        for (int i = 0; i < binding.getRoot().getChildCount(); i++) {
            View child = binding.getRoot().getChildAt(i);
            if (child instanceof PlayerOverlayButton) {
                removes.add(child);
            }
        }

        for (int i = 0; i < removes.size(); i++) {
            binding.getRoot().removeView(removes.get(i));
        }

        for (int i = 0; i < list.size(); i++) {
            VideoActivity.SrcUrlInfo info = list.get(i);
            PlayerOverlayButton button = new PlayerOverlayButton(getContext());
            button.setText(info.name);

            // Each button is 200x40dp with a 20dp start margin and a 6dp top margin, converted by
            // density: at 1.5, the button is 300x60px.
            float scale = getContext().getResources().getDisplayMetrics().density;
            LayoutParams lp = new LayoutParams((int) (200 * scale), (int) (40 * scale));
            lp.setMargins((int)(20 * scale), (int)(6 * scale), 0, 0);
            button.setLayoutParams(lp);
            button.setOnClickListener((view) -> {
                // The listener is read when the click happens, so setListener may be called after
                // the list is built; with no listener set, clicks do nothing.
                if (listener != null) {
                    listener.onResolutionSelected(info);
                }
            });
            // A vip_type of 1 shows the VIP icon; any other value hides it.
            button.setNeedVip(info.vip_type == 1);
            binding.getRoot().addView(button);
            // Matching is by identity, so playingInfo must be the very object taken from list; an
            // equal copy focuses nothing.
            if (list.get(i) == playingInfo) {
                button.requestFocus();
            }
        }
    }

    void init(Context context, AttributeSet attrs) {
        inflate(context);
    }

    ResolutionSelectListener listener;
    public void setListener(ResolutionSelectListener listener) {
        this.listener = listener;
    }

    public interface ResolutionSelectListener {
        void onResolutionSelected(VideoActivity.SrcUrlInfo info);
    }
}
