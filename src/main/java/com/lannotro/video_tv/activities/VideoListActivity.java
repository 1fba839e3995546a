/*
 * Shows a TV-style browsing screen for one channel's videos: a column of child channels, a filter
 * header, a grid of five videos per row and a loading footer. onCreate reads the channel id and
 * name from the intent extras, and initView fetches the channel info. The first child channel is
 * then selected through setChildChannelId, which builds a VideoListInfo from the first option of
 * each filter list and calls refreshPager. refreshPager creates a VideoListPager and pushes every
 * PaginationState it emits into VideoListItemAdapter; scrolling to the bottom asks the pager for
 * the next page. Filter buttons record their selection in the shared selectedFilter and
 * selectedFilterIndex arrays, which dispatchKeyEvent reads to move D-pad focus between filter
 * rows.
 */
package com.lannotro.video_tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.ScreenUtils;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.PaginationState;
import com.lannotro.video_tv.apis.PaginationStateType;
import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.channel.ChannelInfoItem;
import com.lannotro.video_tv.apis.channel.MorePageChannelItem;
import com.lannotro.video_tv.apis.video.VideoListInfo;
import com.lannotro.video_tv.apis.video.VideoListItem;
import com.lannotro.video_tv.apis.video.VideoListPager;
import com.lannotro.video_tv.databinding.ActivityVideoListBinding;
import com.lannotro.video_tv.listener.OnItemEventListener;
import com.lannotro.video_tv.widgets.LoadingViewHolder;
import com.lannotro.video_tv.widgets.VideoItem;
import com.lannotro.video_tv.widgets.VideoListFilterButton;
import com.google.android.material.button.MaterialButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava3.Result;

public class VideoListActivity extends AppCompatActivity {
    /**
     * Stays 0 when the intent has no extras or no "channelId" key, and is the id sent in the
     * channel info request.
     */
    private int channelId;
    /**
     * Shown as the label at position 0 of the child channel column.
     */
    private String channelName;
    private FrameLayout childrenLayout;
    private VerticalGridView rvChannelChildren;
    private VerticalGridView rvVideoList;
    private Disposable channelInfoDisposable;
    private Disposable pagerDisposable;
    /**
     * Child channels keyed by their id, in insertion order, so the first key is the default
     * selection; null until the channel info call succeeds.
     */
    private LinkedHashMap<Integer, MorePageChannelItem> channelsInfo;
    /**
     * Latest state emitted by the pager, reset to an empty loading state on every refreshPager
     * call.
     */
    private PaginationState<VideoListItem> paginationState;
    private VideoListItemAdapter videoListItemAdapter;
    private VideoListInfo videoListInfo;
    private int childChannelId = 0;
    /**
     * Null until the first refreshPager call, which is why the scroll listener checks it before
     * asking for the next page.
     */
    private VideoListPager pager;
    private ActivityVideoListBinding binding;
    /**
     * One slot per filter row in the fixed order type, area, year, charge, sort, holding that
     * row's selected title; FilterButtonAdapter reads it to decide which button is checked.
     */
    String[] selectedFilter = new String[5];
    /**
     * Adapter position of the selected button in each filter row; a null slot means no checked
     * button has been bound in that row yet, and dispatchKeyEvent skips such rows.
     */
    Integer[] selectedFilterIndex = new Integer[5];
    /**
     * Assigned in the FilterViewHolder constructor, so each newly created filter header replaces
     * it with one that targets its own rows.
     */
    FilterFocusListener filterFocusListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtils.fullscreen(this);
        super.onCreate(savedInstanceState);
        binding = ActivityVideoListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The extras must be read before initView, because initView sends channelId in the channel
        // info request.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            channelId = bundle.getInt("channelId");
            channelName = bundle.getString("channelName");
        }
        initView();
        initBackHandle();
    }

    /**
     * Binds the views, installs the load-more scroll listener and starts the channel info request
     * whose result drives the first page load.
     */
    private void initView() {
        childrenLayout = binding.childrenLayout;
        rvChannelChildren = binding.rvChannelChildren;
        rvVideoList = binding.rvVideoList;
        RecyclerView.OnScrollListener videoListScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only an idle scroll state is handled, so a page is requested once per finished
                // scroll and not on every scroll frame.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The last attached child is the bottom-most row on screen; its adapter
                        // position is compared with the item count below.
                        View lastChild = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                        int lastChildBottom = lastChild.getBottom();
                        int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                        int lastVisiblePosition = recyclerView.getLayoutManager().getPosition(lastChild);
                        // The next page is requested only when the list is scrolled fully to the
                        // end: the last child's bottom meets the inner bottom edge, and that child
                        // is the last adapter item, which is the loading footer. With 40 items
                        // there are 8 rows plus header and footer, so the footer sits at position
                        // 9.
                        if (lastChildBottom == recyclerBottom && lastVisiblePosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                            if (pager != null) {
                                pager.getNext();
                            }
                        }
                        break;
                }
            }
        };
        rvVideoList.addOnScrollListener(videoListScrollListener);
        // The request runs on the io scheduler and reports on the main thread, so the callbacks
        // may touch views directly.
        ApiCall
                .getSingleton(this)
                .channelService
                .channelInfo(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ResponseData<ChannelInfoItem>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so onDestroy can cancel the request if the activity closes before
                        // it answers.
                        channelInfoDisposable = d;
                    }

                    @Override
                    public void onSuccess(Result<ResponseData<ChannelInfoItem>> response) {
                        try {
                            // A failed call hides the loading overlay and shows its error.
                            if (response.response() == null || response.response().body() == null) {
                                binding.loading.setVisibility(View.GONE);
                                Toast.makeText(VideoListActivity.this, String.valueOf(response.isError() ? response.error() : response.response()), Toast.LENGTH_SHORT).show();
                            }
                            // On a body-bearing response the overlay is hidden and the data is
                            // folded into the per-child-channel map.
                            if (response.response() != null) {
                                if (response.response().body() != null) {
                                    binding.loading.setVisibility(View.GONE);
                                    ChannelInfoItem channelInfoItem = response.response().body().getData();
                                    channelsInfo = MorePageChannelItem.foldToMorePage(channelInfoItem);
                                    // The child channel column is made visible only when there is
                                    // more than one child channel; otherwise its visibility is
                                    // left as the layout sets it.
                                    if (channelsInfo.size() > 1) {
                                        childrenLayout.setVisibility(View.VISIBLE);
                                        rvChannelChildren.setAdapter(new ChildrenItemAdapter(channelsInfo));
                                    }
                                    // The first key of the linked map is the first child inserted,
                                    // and selecting it loads the first page. An empty map makes
                                    // the index throw, and the catch below turns that into a
                                    // toast.
                                    setChildChannelId((int) channelsInfo.keySet().toArray()[0]);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(VideoListActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        binding.loading.setVisibility(View.GONE);
                        Toast.makeText(VideoListActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Both subscriptions are disposed so that no late response updates the views of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (channelInfoDisposable != null) {
            channelInfoDisposable.dispose();
        }
        if (pagerDisposable != null) {
            pagerDisposable.dispose();
        }
    }

    /**
     * Selects a child channel and resets the filters to the first option of every non-empty list,
     * leaving a field unset when its list is empty. It then rebuilds the adapter so the filter
     * header matches this child. An id not found in channelsInfo only updates the field and loads
     * nothing.
     */
    public void setChildChannelId(int childChannelId) {
        this.childChannelId = childChannelId;
        MorePageChannelItem morePageChannelItem = getChannelInfo(childChannelId);
        if (morePageChannelItem != null) {
            videoListInfo = new VideoListInfo();
            videoListInfo.channelId = this.childChannelId;
            if (morePageChannelItem.types.size() > 0) {
                videoListInfo.type = morePageChannelItem.types.get(0);
            }
            if (morePageChannelItem.areas.size() > 0) {
                videoListInfo.area = morePageChannelItem.areas.get(0);
            }
            if (morePageChannelItem.years.size() > 0) {
                videoListInfo.year = morePageChannelItem.years.get(0);
            }
            if (morePageChannelItem.charges.size() > 0) {
                videoListInfo.charge = morePageChannelItem.charges.get(0);
            }
            if (morePageChannelItem.sorts.size() > 0) {
                videoListInfo.sort = morePageChannelItem.sorts.get(0);
            }
            refreshPager(true);
        }
    }

    /**
     * Linear scan over the map entries; the Integer key is unboxed for ==, so the comparison is by
     * value. Returns null when no entry has that id.
     */
    private MorePageChannelItem getChannelInfo(int id) {
        for (Map.Entry<Integer, MorePageChannelItem> morePageChannelItem : channelsInfo.entrySet()) {
            if (morePageChannelItem.getKey() == id) {
                return morePageChannelItem.getValue();
            }
        }
        return null;
    }

    /**
     * Starts a fresh paged load for the current videoListInfo. With resetAdapter true a new
     * adapter and filter header are created, as on a channel change. With false the existing
     * adapter keeps its header and only clears its rows, as on a filter change.
     */
    private void refreshPager(boolean resetAdapter) {
        // The previous page stream is disposed first so that pages from an older filter cannot
        // reach the adapter after the reset.
        if (pagerDisposable != null) {
            if (!pagerDisposable.isDisposed()) {
                pagerDisposable.dispose();
            }
        }
        paginationState = PaginationState.onLoading(new ArrayList<>());
        // Pages of 40 items fill exactly 8 rows of five.
        pager = new VideoListPager(ApiCall.getSingleton(this).videoService, videoListInfo, 40);
        if(videoListItemAdapter != null && !resetAdapter) {
            videoListItemAdapter.updateVideoListInfo(videoListInfo);
        } else {
            // A filter click replaces videoListInfo and reloads without resetting the adapter, so
            // the header and its focused button survive.
            videoListItemAdapter = new VideoListItemAdapter(videoListInfo, getChannelInfo(childChannelId), videoListInfo -> {
                this.videoListInfo = videoListInfo;
                refreshPager(false);
            });
            rvVideoList.setAdapter(videoListItemAdapter);
        }
        pager.getObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PaginationState<VideoListItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        pagerDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull PaginationState<VideoListItem> videoListItemPaginationState) {
                        // Each emission carries the whole list so far, and the adapter works out
                        // the added rows by comparing row counts with its previous state.
                        paginationState = videoListItemPaginationState;
                        videoListItemAdapter.updateData(paginationState);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Moves focus between filter rows with D-pad up and down. Each filter button's tag is
     * "filter_button|n", where n is its row index from 0 to 4. From row 2, pressing up while row 1
     * has no selected index and row 0 has index 3 focuses button 3 of row 0.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            View focusView = getCurrentFocus();
            if (focusView != null) {
                if (focusView.getTag() instanceof String) {
                    if (((String) focusView.getTag()).startsWith("filter_button")) {
                        // The separator is escaped because String.split takes a regular
                        // expression, in which a bare "|" would match the empty string.
                        int filterIndex = Integer.parseInt(((String) focusView.getTag()).split("\\|")[1]);
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            for (int i = filterIndex - 1; i >= 0; i--) {
                                if (selectedFilterIndex[i] != null) {
                                    filterFocusListener.onFilterFocus(i);
                                    return true;
                                }
                            }
                            // With no selected row in that direction the key is consumed without
                            // calling super, so focus does not move.
                            return false;
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            for (int i = filterIndex + 1; i < 5; i++) {
                                if (selectedFilterIndex[i] != null) {
                                    filterFocusListener.onFilterFocus(i);
                                    return true;
                                }
                            }
                            return false;
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Back first returns the list to its top and only finishes the activity when the list is
     * already there.
     */
    void initBackHandle() {

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                try {
                    // Reads the top of the first laid-out child; a non-zero top means the list is
                    // scrolled away from its start. Any exception, such as having no laid-out
                    // children, also finishes the activity.
                    int top = rvVideoList.getLayoutManager().getChildAt(0).getTop();
                    if (top != 0) {
                        rvVideoList.scrollToPosition(0);
                        Toast.makeText(VideoListActivity.this, "为您回到顶部", Toast.LENGTH_SHORT).show();
                    } else {
                        VideoListActivity.this.finish();
                    }
                } catch (Exception ignore) {
                    VideoListActivity.this.finish();
                }
            }
        });
    }

    /**
     * Positions are laid out as the filter header at 0, rows of five videos from 1 to the row
     * count, and a loading footer after the last row. With 23 items there are 5 rows, the item
     * count is 7 and the footer sits at position 6.
     */
    class VideoListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_TYPE_FILTER = 0;
        private final int VIEW_TYPE_ITEM = 1;
        private final int VIEW_TYPE_LOADING = 2;
        /**
         * Starts as an empty loading state, so before the first emission only the header and the
         * footer exist.
         */
        private PaginationState<VideoListItem> data = PaginationState.onLoading(new ArrayList<>());
        private final OnVideoListInfoChangeListener onVideoListInfoChangeListener;
        private VideoListInfo currentVideoListInfo;
        private final MorePageChannelItem channelInfo;

        public VideoListItemAdapter(VideoListInfo videoListInfo, MorePageChannelItem channelInfo, OnVideoListInfoChangeListener onVideoListInfoChangeListener) {
            this.onVideoListInfoChangeListener = onVideoListInfoChangeListener;
            this.currentVideoListInfo = videoListInfo;
            this.channelInfo = channelInfo;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer position equals the rounded-up row count plus one, matching the last
            // index given by getItemCount.
            if (position == 0) {
                return VIEW_TYPE_FILTER;
            } else if (position == data.items.size() / 5 + (data.items.size() % 5 != 0 ? 1 : 0) + 1) {
                return VIEW_TYPE_LOADING;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }

        public void updateVideoListInfo(VideoListInfo videoListInfo) {
            // Drops every row except the filter header at position 0 and the loading row before the
            // data is reset to empty. This is so the header keeps its focus and its selected
            // buttons while the list reloads.
            this.notifyItemRangeRemoved(1, getItemCount() - 2);
            // The data is reset before the info is swapped, so the footer rebind in updateData
            // already sees the empty loading state.
            updateData(PaginationState.onLoading(new ArrayList<>()));
            this.currentVideoListInfo = videoListInfo;
        }

        public void updateData(PaginationState<VideoListItem> state) {

            // Rows are counted as getItemCount counts them, a partial last row included.
            boolean oldPartialRow = this.data.items.size() % 5 != 0;
            int oldRowCount = this.data.items.size() / 5 + (oldPartialRow ? 1 : 0);
            int newRowCount = state.items.size() / 5 + (state.items.size() % 5 != 0 ? 1 : 0);
            boolean isNewCount = oldRowCount != newRowCount;
            // The data is swapped before any notification, so every rebind triggered below reads
            // the new items.
            this.data = state;
            if (state.type == PaginationStateType.ON_LOADING) {
                // While loading, the footer sits just after the last new row and is rebound to
                // show the loading state.
                notifyItemChanged(newRowCount + 1);
            } else if (state.type == PaginationStateType.ON_DATA || state.type == PaginationStateType.ON_NO_MORE_DATA) {
                // An old partial last row may have gained items.
                if (oldPartialRow) {
                    this.notifyItemChanged(oldRowCount);
                }
                if (isNewCount) {
                    // Inserts the rows added since the last state. Going from 10 to 20 items
                    // inserts positions 3 and 4.
                    this.notifyItemRangeInserted(oldRowCount + 1, newRowCount - oldRowCount);
                }
            } else if (newRowCount < oldRowCount) {
                // An error state comes with no items, so the old rows are removed.
                this.notifyItemRangeRemoved(newRowCount + 1, oldRowCount - newRowCount);
            }
            // Always refreshes the loading row after the last row, so a state change reaches the
            // loading footer.
            this.notifyItemChanged(newRowCount + 1);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_FILTER) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list_filter, parent, false);
                return new FilterViewHolder(itemView);
            } else if (viewType == VIEW_TYPE_ITEM) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
                return new ItemViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                return new LoadingViewHolder(itemView);
            }
        }

        /**
         * Each row's binding reads the items from (position - 1) * 5 up to five items later,
         * capped at the list size. Row 5 with 23 items takes items 20 to 22, and ItemViewHolder
         * clears its two unused slots.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FilterViewHolder) {
                ((FilterViewHolder) holder).bind(channelInfo, currentVideoListInfo, onVideoListInfoChangeListener);
            } else if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(data.items.subList((position - 1) * 5, Math.min((position - 1) * 5 + 5, data.items.size())));
            } else {
                ((LoadingViewHolder) holder).bind(data);
            }
        }

        @Override
        public int getItemCount() {
            // Rounded-up rows plus the header and the footer, so the count is never below 2.
            return data.items.size() / 5 + (data.items.size() % 5 != 0 ? 1 : 0) + 2;
        }

        /**
         * Holds the five horizontal filter rows. Its constructor also installs the activity-wide
         * focus listener that focuses the selected button of a given row.
         */
        public class FilterViewHolder extends RecyclerView.ViewHolder {
            HorizontalGridView rvTypes;
            HorizontalGridView rvAreas;
            HorizontalGridView rvYears;
            HorizontalGridView rvCharges;
            HorizontalGridView rvSorts;

            public FilterViewHolder(View itemView) {
                super(itemView);
                rvTypes = itemView.findViewById(R.id.rv_types);
                rvAreas = itemView.findViewById(R.id.rv_areas);
                rvYears = itemView.findViewById(R.id.rv_years);
                rvCharges = itemView.findViewById(R.id.rv_charges);
                rvSorts = itemView.findViewById(R.id.rv_sorts);
                // Scrolls the row to its stored selection, then waits 100 ms before looking up the
                // holder at that position, giving the row time to lay out the scrolled-to button.
                // If that holder is still missing nothing is focused, and any exception is
                // ignored. dispatchKeyEvent only calls this for rows whose selectedFilterIndex is
                // non-null.
                filterFocusListener = filterIndex -> {
                    if (filterIndex == 0) {
                        rvTypes.scrollToPosition(selectedFilterIndex[filterIndex]);
                        rvTypes.postDelayed(() -> {
                            try {
                                FilterButtonAdapter.ViewHolder viewHolder = (FilterButtonAdapter.ViewHolder) rvTypes.findViewHolderForAdapterPosition(selectedFilterIndex[filterIndex]);
                                if (viewHolder != null) {
                                    viewHolder.button.requestFocus();
                                }
                            } catch (Exception ignore) {
                            }
                        }, 100);
                    } else if (filterIndex == 1) {
                        rvAreas.scrollToPosition(selectedFilterIndex[filterIndex]);
                        rvAreas.postDelayed(() -> {
                            try {
                                FilterButtonAdapter.ViewHolder viewHolder = (FilterButtonAdapter.ViewHolder) rvAreas.findViewHolderForAdapterPosition(selectedFilterIndex[filterIndex]);
                                if (viewHolder != null) {
                                    viewHolder.button.requestFocus();
                                }
                            } catch (Exception ignore) {
                            }
                        }, 100);
                    } else if (filterIndex == 2) {
                        rvYears.scrollToPosition(selectedFilterIndex[filterIndex]);
                        rvYears.postDelayed(() -> {
                            try {
                                FilterButtonAdapter.ViewHolder viewHolder = (FilterButtonAdapter.ViewHolder) rvYears.findViewHolderForAdapterPosition(selectedFilterIndex[filterIndex]);
                                if (viewHolder != null) {
                                    viewHolder.button.requestFocus();
                                }
                            } catch (Exception ignore) {
                            }
                        }, 100);
                    } else if (filterIndex == 3) {
                        rvCharges.scrollToPosition(selectedFilterIndex[filterIndex]);
                        rvCharges.postDelayed(() -> {
                            try {
                                FilterButtonAdapter.ViewHolder viewHolder = (FilterButtonAdapter.ViewHolder) rvCharges.findViewHolderForAdapterPosition(selectedFilterIndex[filterIndex]);
                                if (viewHolder != null) {
                                    viewHolder.button.requestFocus();
                                }
                            } catch (Exception ignore) {
                            }
                        }, 100);
                    } else if (filterIndex == 4) {
                        rvSorts.scrollToPosition(selectedFilterIndex[filterIndex]);
                        rvSorts.postDelayed(() -> {
                            try {
                                FilterButtonAdapter.ViewHolder viewHolder = (FilterButtonAdapter.ViewHolder) rvSorts.findViewHolderForAdapterPosition(selectedFilterIndex[filterIndex]);
                                if (viewHolder != null) {
                                    viewHolder.button.requestFocus();
                                }
                            } catch (Exception ignore) {
                            }
                        }, 100);
                    }
                };
            }

            /**
             * selectedFilter is filled before the row adapters are created because their binding
             * reads it to decide which button starts checked. A row is shown only when its option
             * list is non-empty. Every click mutates the same VideoListInfo object and passes it
             * to the listener, which leads to refreshPager(false).
             */
            public void bind(MorePageChannelItem morePageChannelItem, VideoListInfo videoListInfo, OnVideoListInfoChangeListener onVideoListInfoChangeListener) {
                selectedFilter[0] = videoListInfo.type;
                selectedFilter[1] = videoListInfo.area;
                selectedFilter[2] = videoListInfo.year;
                selectedFilter[3] = videoListInfo.charge;
                selectedFilter[4] = videoListInfo.sort;
                if (morePageChannelItem.types.size() > 0) {
                    rvTypes.setVisibility(View.VISIBLE);
                    // The second argument is the row index, used as the slot in both selection
                    // arrays and in the button tag read by dispatchKeyEvent.
                    rvTypes.setAdapter(new FilterButtonAdapter(morePageChannelItem.types,  0, type -> {
                        videoListInfo.type = type;
                        onVideoListInfoChangeListener.onVideoListInfoChange(videoListInfo);
                    }));
                }
                if (morePageChannelItem.areas.size() > 0) {
                    rvAreas.setVisibility(View.VISIBLE);
                    rvAreas.setAdapter(new FilterButtonAdapter(morePageChannelItem.areas, 1, area -> {
                        videoListInfo.area = area;
                        onVideoListInfoChangeListener.onVideoListInfoChange(videoListInfo);
                    }));
                }
                if (morePageChannelItem.years.size() > 0) {
                    rvYears.setVisibility(View.VISIBLE);
                    rvYears.setAdapter(new FilterButtonAdapter(morePageChannelItem.years, 2, year -> {
                        videoListInfo.year = year;
                        onVideoListInfoChangeListener.onVideoListInfoChange(videoListInfo);
                    }));
                }
                if (morePageChannelItem.charges.size() > 0) {
                    rvCharges.setVisibility(View.VISIBLE);
                    rvCharges.setAdapter(new FilterButtonAdapter(morePageChannelItem.charges, 3, charge -> {
                        videoListInfo.charge = charge;
                        onVideoListInfoChangeListener.onVideoListInfoChange(videoListInfo);
                    }));
                }
                if (morePageChannelItem.sorts.size() > 0) {
                    rvSorts.setVisibility(View.VISIBLE);
                    rvSorts.setAdapter(new FilterButtonAdapter(morePageChannelItem.sorts, 4, sort -> {
                        videoListInfo.sort = sort;
                        onVideoListInfoChangeListener.onVideoListInfoChange(videoListInfo);
                    }));
                }
            }
        }

        /**
         * Each row holds five VideoItem views created once per holder, each with zero width and
         * weight 1, so they share the row width equally.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            ArrayList<VideoItem> videoItems = new ArrayList<>();

            public ItemViewHolder(View itemView) {
                super(itemView);
                for (int i = 0; i < 5; i++) {
                    VideoItem videoItem = new VideoItem(VideoListActivity.this);
                    videoItem.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    videoItems.add(videoItem);
                    ((ViewGroup) itemView).addView(videoItem);
                }
            }

            /**
             * Fills the first list.size() slots and clears the rest, so a partial last row shows
             * blank cells and not items from a recycled row.
             */
            public void bind(List<VideoListItem> list) {
                for (int i = 0; i < 5; i++) {
                    VideoItem videoItem = videoItems.get(i);
                    if (i < list.size()) {
                        videoItem.setTitle(list.get(i).name);
                        videoItem.setCover(list.get(i).pic);
                        // An ischarge value of exactly 1 marks the video as VIP.
                        videoItem.setIsVip(list.get(i).ischarge == 1);
                        int videoId = list.get(i).id;
                        // The video id is captured per bind, so a recycled cell opens the video it
                        // currently shows.
                        videoItem.setOnClickListener(v -> {
                            Intent intent = new Intent(VideoListActivity.this, VideoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("videoId", videoId);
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

    interface OnVideoListInfoChangeListener {
        void onVideoListInfoChange(VideoListInfo videoListInfo);
    }

    /**
     * The filter row index runs from 0 to 4, in the same order as selectedFilter.
     */
    interface FilterFocusListener {
        void onFilterFocus(int filterIndex);
    }

    interface OnFilterButtonClickListener {
        void OnFilterButtonClick(String title);
    }

    /**
     * Binds one filter row's options as checkable buttons. Every created holder is kept in
     * viewHolderList so a click can uncheck all the others.
     */
    class FilterButtonAdapter extends RecyclerView.Adapter<FilterButtonAdapter.ViewHolder> {
        private final ArrayList<String> lists;
        private final OnFilterButtonClickListener listener;
        private final int typeIndex;
        public final List<ViewHolder> viewHolderList = new ArrayList<>();
        public FilterButtonAdapter(ArrayList<String> lists, int typeIndex, OnFilterButtonClickListener listener) {
            this.lists = lists;
            this.typeIndex = typeIndex;
            this.listener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The holder's view is a bare FrameLayout; the actual button is created on each bind.
            ViewHolder holder = new ViewHolder(new FrameLayout(VideoListActivity.this));
            viewHolderList.add(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // A button starts checked when its title equals the title stored for this row in
            // selectedFilter.
            String selectedTitle = selectedFilter[typeIndex];
            holder.bind(lists.get(position), lists.get(position).equals(selectedTitle), new OnItemEventListener() {
                @Override
                public void itemClicked(int position) {
                    listener.OnFilterButtonClick(lists.get(position));
                    for (ViewHolder holder1 : viewHolderList) {
                        if (holder1 != null) {
                            holder1.button.setChecked(false);
                        }
                    }
                    holder.button.setChecked(true);
                }

                @Override
                public void itemFocused(int position) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            VideoListFilterButton button;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Each bind replaces any earlier button in the container with a fresh one. Its tag
             * carries the row index for dispatchKeyEvent, and a checked bind records this row's
             * selected title and position.
             */
            public void bind(String title, boolean isChecked, OnItemEventListener listener) {
                if (((ViewGroup) itemView).getChildAt(0) != null) {
                    ((ViewGroup) itemView).removeViewAt(0);
                }
                button = new VideoListFilterButton(VideoListActivity.this);
                button.setPadding(0, 0, 0, 0);
                button.setTag(StrUtil.format("filter_button|{}", typeIndex));
                ((FrameLayout)itemView).addView(button);
                button.setText(title);
                button.setChecked(isChecked);
                if(isChecked) {
                    selectedFilter[typeIndex] = title;
                    selectedFilterIndex[typeIndex] = getBindingAdapterPosition();
                }
                button.setOnClickListener(v -> {
                    // Clicking the already-checked button does nothing, so re-selecting the
                    // current filter causes no reload.
                    if (!button.getIsChecked()) {
                        selectedFilter[typeIndex] = title;
                        selectedFilterIndex[typeIndex] = getBindingAdapterPosition();
                        listener.itemClicked(getBindingAdapterPosition());
                    }
                });
            }
        }
    }

    /**
     * Lists the parent channel name at position 0 and one button per child channel after it, in
     * map order, so the item count is the map size plus one.
     */
    class ChildrenItemAdapter extends RecyclerView.Adapter<ChildrenItemAdapter.ViewHolder> {
        private final LinkedHashMap<Integer, MorePageChannelItem> lists;

        public ChildrenItemAdapter(LinkedHashMap<Integer, MorePageChannelItem> lists) {
            this.lists = lists;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_children, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ChildrenItemAdapter.ViewHolder holder, int position) {
            if (position == 0) {
                // The name row gets no channel info or listener; ViewHolder.bind takes its
                // position-0 branch and uses neither.
                holder.bind(channelName, null, null);
            } else {
                // Adapter position p maps to map entry p - 1, because position 0 is the name row.
                holder.bind(channelName, (MorePageChannelItem) lists.values().toArray()[position - 1], new OnItemEventListener() {
                    @Override
                    public void itemClicked(int position) {
                        // Unchecks the button at every other position from 1 to the map size. With
                        // 3 children and a click on position 2, positions 1 and 3 are unchecked.
                        // Holders that are not attached are not found and are left as bound, and
                        // then the clicked child is selected.
                        int i = 0;
                        while (i < lists.size()) {
                            i++;
                            if (i == position) {
                                continue;
                            }
                            ChildrenItemAdapter.ViewHolder viewHolder = (ChildrenItemAdapter.ViewHolder) rvChannelChildren.findViewHolderForAdapterPosition(i);
                            if (viewHolder != null) {
                                viewHolder.btChannelChild.setChecked(false);
                            }
                        }
                        setChildChannelId(((MorePageChannelItem) lists.values().toArray()[position - 1]).id);
                    }

                    @Override
                    public void itemFocused(int position) {

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return lists.size() + 1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvChannelName;
            public MaterialButton btChannelChild;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvChannelName = itemView.findViewById(R.id.tv_channel_name);
                btChannelChild = itemView.findViewById(R.id.bt_channel_child);
            }

            /**
             * Chooses between the name label and the child button by adapter position, and only
             * ever makes the chosen view visible.
             */
            public void bind(String channelName, MorePageChannelItem channelInfo, OnItemEventListener listener) {
                if (getBindingAdapterPosition() == 0) {
                    tvChannelName.setVisibility(View.VISIBLE);
                    tvChannelName.setText(channelName);
                } else {
                    btChannelChild.setVisibility(View.VISIBLE);
                    btChannelChild.setText(channelInfo.name);
                    // A child whose name equals this literal string starts checked; for any other
                    // name the checked state is left unchanged.
                    if (channelInfo.name.equals("全部"))
                        btChannelChild.setChecked(true);
                    btChannelChild.setOnClickListener(v -> {
                        listener.itemClicked(getBindingAdapterPosition());
                    });
                }
            }
        }
    }
}
