/*
 * Footer row holder for a paged RecyclerView that shows the paging status. bind maps the
 * PaginationState type to a label in the tv_info text view and shows a spinner only while loading.
 * The row view is treated as a ViewGroup: the text view comes first and the spinner, when present,
 * is added after it. Every bind first removes index 1, so repeated loading binds replace the
 * spinner instead of stacking it.
 */
package com.lannotro.video_tv.widgets;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.apis.PaginationState;
import com.lannotro.video_tv.apis.PaginationStateType;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    TextView textView;
    /**
     * Shown only when paging has ended with no items at all; the second constructor replaces it.
     */
    String emptyString = "没有更多了";

    public LoadingViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    public LoadingViewHolder(View view, String emptyString) {
        super(view);
        this.emptyString = emptyString;
        initView();
    }

    void initView() {
        textView = (itemView.findViewById(R.id.tv_info));

    }

    // The progress bar, when shown, is the second child after the text view
    void clearProgress () {
        // The null check makes this a no-op when no spinner is present, for example on the first
        // bind.
        if (((ViewGroup)itemView).getChildAt(1)!=null ) {
            ((ViewGroup)itemView).removeViewAt(1);
        }

    }

    void addProgress () {
        ProgressBar progressBar = new ProgressBar(itemView.getContext());

        final DisplayMetrics displayMetrics = itemView.getContext().getResources().getDisplayMetrics();

        // A 24dp square; at density 2.0 that is 48px, and the 16dp left margin is 32px. Casting to
        // int drops any fraction.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int) (24 * displayMetrics.density),
                (int) ( 24 * displayMetrics.density)
        );
        lp.setMargins((int) (16 * displayMetrics.density),0,0,0);
        // LinearLayout params, so the row view is expected to be a LinearLayout.
        lp.gravity = Gravity.CENTER;

        progressBar.setLayoutParams(lp);
        progressBar.setIndeterminateDrawable(
          AppCompatResources.getDrawable( itemView.getContext(), R.drawable.loading_rotate_bold ));
        ((ViewGroup)itemView).addView(progressBar);

    }

    public void bind(PaginationState state) {
        if (state.type == PaginationStateType.ON_DATA) {
            textView.setText("");
            clearProgress();
        } else if (state.type == PaginationStateType.ON_LOADING) {
            textView.setText("加载中...");
            clearProgress();
            // Clearing first keeps a single spinner when loading is bound more than once.
            addProgress();

        } else if (state.type == PaginationStateType.ON_NO_MORE_DATA && (state.items==null || state.items.size()==0)) {
            textView.setText(emptyString);
            clearProgress();

        } else if (state.type == PaginationStateType.ON_NO_MORE_DATA) {
            textView.setText("没有更多了");
            clearProgress();

        } else if (state.type == PaginationStateType.ON_ERROR) {
            textView.setText("加载数据失败！");
            clearProgress();
        } else {
            // Fallback for any other state type; the spinner is removed here too.
            textView.setText("Unknown...");
            clearProgress();
        }


    }
}
