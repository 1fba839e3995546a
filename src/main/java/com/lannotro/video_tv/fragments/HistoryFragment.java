/*
 * Shows the user's watch history as a vertical list made of a title row, rows of up to five videos
 * and a final loading/status row. loadHistory builds a HistoryPager whose observable pushes
 * PaginationState updates to the main thread, and each update replaces the adapter's data and
 * fires targeted notify calls. When a scroll settles with the last row flush against the bottom,
 * the pager is asked for the next page. Adapter positions are 0 for the title, 1 to rows for video
 * rows and rows + 1 for the status row, where rows is the item count divided by five, rounded up.
 */
package com.lannotro.video_tv.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.PaginationState;
import com.lannotro.video_tv.apis.PaginationStateType;
import com.lannotro.video_tv.apis.history.HistoryItem;
import com.lannotro.video_tv.apis.history.HistoryPager;
import com.lannotro.video_tv.databinding.FragmentHistoryBinding;
import com.lannotro.video_tv.widgets.LoadingViewHolder;
import com.lannotro.video_tv.widgets.VideoItem;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {

    /**
     * Set in onCreateView and read in onViewCreated and loadHistory, so both of those must run
     * after the view is inflated.
     */
    FragmentHistoryBinding binding;
    /**
     * Stays null until loadHistory runs with an attached activity, which is why the scroll
     * listener checks it before paging.
     */
    HistoryPager pager;
    VideoListItemAdapter adapter;
    /**
     * Receives the subscription handed over in onSubscribe of the pager observer.
     */
    Disposable disposable;
    /**
     * Mirrors the latest state delivered by the pager, the same object the adapter is given.
     */
    private PaginationState<HistoryItem> paginationState;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHistoryBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging is only checked once a scroll has come to rest, not on every scroll step.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                View lastChildView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                int lastChildBottom = lastChildView.getBottom();
                int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                int lastPosition = recyclerView.getLayoutManager().getPosition(lastChildView);

                // Both tests must hold: the last laid-out child ends exactly at the padded bottom
                // edge, and it is the adapter's final position, which is the status row.
                if (lastChildBottom == recyclerBottom &&
                        lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    if (pager != null) {
                        // Results of this request come back through the observable subscribed in
                        // loadHistory, not through a return value.
                        pager.getNext();
                    }
                }
            }
        };

        binding.rvVideoList.addOnScrollListener(onScrollListener);

        // Called after the scroll listener is attached, so the first page is requested from
        // onViewCreated.
        loadHistory();
    }

    private void loadHistory() {
        // With no activity there is no context for ApiCall, so nothing is created and pager stays
        // null.
        if (getActivity() != null) {
            paginationState = PaginationState.onLoading(new ArrayList<>());
            pager = new HistoryPager(ApiCall.getSingleton(getActivity()).historyService, 10);
            // A new adapter starts from its own empty loading state, so the first updateData
            // computes its changes against zero rows.
            adapter = new VideoListItemAdapter();

            binding.rvVideoList.setAdapter(adapter);
            // The pager is subscribed on the io scheduler and observed on the main thread, so
            // adapter notify calls always run on the UI thread.
            pager.getObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PaginationState<HistoryItem>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(@NonNull PaginationState<HistoryItem> state) {
                            paginationState = state;
                            // The adapter compares this state with the one it held before to
                            // decide which rows to insert, redraw or remove.
                            adapter.updateData(state);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Groups the flat history list into rows of five under a title row, with a status row last;
     * every position count comes from data.items.size().
     */
    class VideoListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int VIEW_TYPE_TITLE = 0;

        private final int VIEW_TYPE_ITEM = 1;

        private final int VIEW_TYPE_LOADING = 2;

        /**
         * Starts as an empty loading state, so getItemCount is 2 (title plus status row) before
         * any page arrives.
         */
        private PaginationState<HistoryItem> data = PaginationState.onLoading(new ArrayList<>());

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW_TYPE_TITLE;
            }

            // Row count is the size divided by five, rounded up; with 12 items that gives 3 rows,
            // so the status row is at position 4.
            int len = data.items.size() / 5 + (data.items.size() % 5 != 0 ? 1 : 0);
            if (position == len + 1) {
                return VIEW_TYPE_LOADING;
            }

            return VIEW_TYPE_ITEM;
        }

        /**
         * Derives the old and new row counts before swapping data. Example: going from 7 items (2
         * rows, last one partial) to 12 items (3 rows) inserts one row at position 3, redraws row
         * 2 because it now holds five, and then refreshes the status row at position 4.
         */
        public void updateData(PaginationState<HistoryItem> data) {
            boolean lastRowPartial = this.data.items.size() % 5 != 0;  // 上次的最后一行是否不满五个
            int lastLen = this.data.items.size() / 5 + (lastRowPartial ? 1 : 0);  // 上次的行数
            int len = data.items.size() / 5 + (data.items.size() % 5 != 0 ? 1 : 0);  // 本次的行数
            boolean indexChanged = lastLen != len;  // 行数是否改变

            // Data is replaced before any notify call, so rebinding reads the new items.
            this.data = data;
            if (data.type == PaginationStateType.ON_LOADING) {
                // While loading, only the status row at position rows + 1 changes; the row count
                // is taken from the new state.
                notifyItemChanged(len + 1);  // 更新加载状态
            } else if (data.type == PaginationStateType.ON_DATA || data.type == PaginationStateType.ON_NO_MORE_DATA) {
                // 如果行数改变才更新 item 列表
                if (indexChanged) {
                    // 插入新增的行
                    notifyItemRangeInserted(lastLen + 1, len - lastLen);
                }
                // 上次不满五个的最后一行重新绘制
                if (lastRowPartial) {
                    notifyItemChanged(lastLen);
                }
            } else if (len < lastLen) {
                // 出错时列表被清空，移除原来的行
                notifyItemRangeRemoved(len + 1, lastLen - len);
            }
            // 更新加载状态
            notifyItemChanged(len + 1);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_TITLE) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_video_list_title, parent, false);
                return new TitleViewHolder(v);
            } else if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_video_list, parent, false);
                return new ItemViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_loading, parent, false);
                // The status row holder is given the message telling the user they have not
                // watched any videos yet.
                return new LoadingViewHolder(v, "你还没有观看过影视哦~");
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TitleViewHolder) {
                ((TitleViewHolder) holder).bind("观看历史");
            } else if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(data.items
                        .subList((position - 1) * 5, Math.min((position - 1) * 5 + 5, data.items.size())));
            } else {
                ((LoadingViewHolder) holder).bind(data);
            }
        }

        @Override
        public int getItemCount() {
            int len = data.items.size();
            // The extra 2 counts the title and status rows, so an empty history still yields 2
            // positions.
            return len / 5 + (len % 5 != 0 ? 1 : 0) + 2;
        }

        public class TitleViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;

            public TitleViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
            }

            public void bind(String title) {
                tvTitle.setText(title);
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            /**
             * Five cells are created once per row holder and reused across binds.
             */
            ArrayList<VideoItem> videoItems = new ArrayList<>();

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);

                for (int i = 0; i < 5; ++i) {
                    VideoItem videoItem = new VideoItem(getContext());
                    // Zero width with weight 1 splits the row into five equal columns.
                    videoItem.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    videoItems.add(videoItem);
                    ((ViewGroup) itemView).addView(videoItem);
                }
            }

            /**
             * Cells past the end of vInfo are cleared, so a recycled row does not keep titles from
             * its previous binding.
             */
            public void bind(List<HistoryItem> vInfo) {
                for (int i = 0; i < 5; ++i) {
                    VideoItem videoItem = videoItems.get(i);
                    if (i < vInfo.size()) {
                        videoItem.setTitle(vInfo.get(i).name);
                        videoItem.setCover(vInfo.get(i).pic);
                        // vid is copied per cell so each click listener opens the video shown in
                        // that cell.
                        int vid = vInfo.get(i).vid;
                        videoItem.setOnClickListener((view) -> {
                            Intent intent = new Intent(getContext(), VideoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("videoId", vid);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        });
                    } else {
                        videoItem.clear();
                    }
                }
            }
        }
    }
}
