package com.lannotro.video_tv;

import androidx.recyclerview.widget.RecyclerView;

/** The rows a list has been told of, counted as the RecyclerView counts them: by inserts and removals. */
class ToldRows extends RecyclerView.AdapterDataObserver {
    /**
     * onChanged is not overridden, so a full refresh does not change the count. A mismatch with
     * getItemCount means a change went untold.
     */
    int rows;

    ToldRows(RecyclerView list) {
        // The count is read before registering, so it starts in step with the adapter.
        rows = list.getAdapter().getItemCount();
        list.getAdapter().registerAdapterDataObserver(this);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        rows += itemCount;
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        rows -= itemCount;
    }
}
