/*
 * Shows search results for a list of acronym keys: up to ten key buttons, and below them a paged
 * video grid for the first key. setAcronymKeys receives a pagination state of keys. While it is
 * loading, only a loading label shows. Once keys arrive, it fills the buttons and calls
 * loadSearchResult for the first key. Tapping a button passes the key name to the hosting
 * SearchActivity through setSelectedKeyword. loadSearchResult builds a SearchResultPager and feeds
 * each state it emits to a SearchResultAdapter, and a scroll listener asks that pager for its next
 * page when the grid stops at its last row. Both methods use views set up in onViewCreated, so
 * they must not run before it.
 */
package com.lannotro.video_tv.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.activities.SearchActivity;
import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.PaginationState;
import com.lannotro.video_tv.apis.PaginationStateType;
import com.lannotro.video_tv.apis.video.SearchAcronymKey;
import com.lannotro.video_tv.apis.video.SearchResultPager;
import com.lannotro.video_tv.apis.video.VideoListItem;
import com.lannotro.video_tv.databinding.FragmentSearchAlternateBinding;
import com.lannotro.video_tv.widgets.LoadingViewHolder;
import com.lannotro.video_tv.widgets.SearchHotKeywordButton;
import com.lannotro.video_tv.widgets.SearchVideoItem;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class SearchAlternate extends Fragment  {
    /**
     * Set in onCreateView; every other method that touches views reads through it.
     */
    private FragmentSearchAlternateBinding binding;
    /**
     * Last state received from the current pager; the same object is handed to the adapter.
     */
    private PaginationState<VideoListItem> paginationState;
    /**
     * Replaced on each loadSearchResult call; the scroll listener always calls getNext on
     * whichever pager is current.
     */
    private SearchResultPager pager;
    private Disposable pagerDisposable;
    /**
     * Buttons hk1 to hk10 in order; index i shows key i of the list passed to setAcronymKeys.
     */
    private SearchHotKeywordButton[] hkButtons;

    public static SearchAlternate newInstance() {
        SearchAlternate fragment = new SearchAlternate();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Hides the grid first and shows it again only when at least one key is present. The grid is
     * then reloaded for the first key on every non-loading call that has keys.
     */
    public void setAcronymKeys(PaginationState<SearchAcronymKey> paginationState) {
        rvVideoList.setVisibility(View.GONE);
        if (paginationState.type == PaginationStateType.ON_LOADING) {
            binding.tvLoading.setText(getResources().getString(R.string.loading));
            binding.tvLoading.setVisibility(View.VISIBLE);
            binding.llAlternate.setVisibility(View.GONE);
        } else {
          binding.tvLoading.setVisibility(View.GONE);
          binding.llAlternate.setVisibility(View.VISIBLE);
          ArrayList<SearchAcronymKey> items = paginationState.items;
          // With a null list, the panel is shown but the buttons keep whatever the previous call
          // left on them.
          if (items != null) {
            // An empty result shows the "无" text in the loading label, a failed request its
            // error text. The results list stays hidden because it was set GONE above.
            if (items.size() == 0) {
                binding.tvLoading.setText(paginationState.type == PaginationStateType.ON_ERROR ? "加载数据失败！" : "无");
                binding.tvLoading.setVisibility(View.VISIBLE);
            }

            // Only the first key's results load automatically; for keys [a, b, c] the grid shows
            // results for a, while all three appear as buttons.
            if (items.size() !=0) {
                rvVideoList.setVisibility(View.VISIBLE);
                loadSearchResult(items.get(0).name);
            }

            // Fixed at ten to match hkButtons, so keys past the tenth are not shown. Buttons past
            // items.size() are hidden and their listeners removed, so a shorter list leaves no
            // stale targets behind.
            for (int i = 0; i < 10; i++) {
              if (i < items.size()) {
                  hkButtons[i].setVisibility(View.VISIBLE);
                  // Copied into a local so each listener keeps the name of its own key.
                  String name = items.get(i).name;
                  hkButtons[i].setText(name);
                  hkButtons[i].setOnClickListener(id -> {
                      // Assumes the host is SearchActivity. After detach getActivity returns null
                      // and the tap does nothing.
                      SearchActivity searchActivity = (SearchActivity) getActivity();
                      if (searchActivity != null) {
                          searchActivity.setSelectedKeyword(name);
                      }
                  });
              } else  {
                  hkButtons[i].setVisibility(View.GONE);
                  hkButtons[i].setText("");
                  hkButtons[i].setOnClickListener(null);
              }
            }
          }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentSearchAlternateBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Assigned from the binding in onViewCreated; null before that.
     */
    VerticalGridView rvVideoList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hkButtons = new SearchHotKeywordButton[]{
              binding.hk1, binding.hk2, binding.hk3,
              binding.hk4, binding.hk5, binding.hk6,
              binding.hk7, binding.hk8, binding.hk9,
              binding.hk10
        };

        rvVideoList = binding.rvVideoList;

        // 滚动到底部时获取更多数据的监听器
        rvVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling settles, so one scroll gesture asks for at most one
                // page.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;

                // The last attached child is the lowest laid-out row; its adapter position and
                // bottom edge decide whether the end was reached.
                View lastChildView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                int lastChildBottom = lastChildView.getBottom();
                // Compared for exact equality with the child's bottom, so a last row that stops
                // short of this edge does not load more.
                int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                int lastPosition = recyclerView.getLayoutManager().getPosition(lastChildView);

                // 判断lastChildView的底部坐标和RecyclerView的底部坐标相等，且是最后一个Item
                if (lastChildBottom == recyclerBottom && lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    // Null until the first loadSearchResult call.
                    if (pager != null)
                    pager.getNext();
                }
            }
        });
    }

    /**
     * Each call starts over with a new pager for the keyword (page size 10) and a fresh adapter in
     * an empty loading state, so the grid first shows only the title and loading rows. Returns
     * early when detached, because ApiCall needs the activity.
     */
    void loadSearchResult(String keyword) {
        if (getActivity() == null) return;

        pager = new SearchResultPager(ApiCall.getSingleton(getActivity()).videoService, keyword, 10);
        SearchResultAdapter searchResultAdapter = new SearchResultAdapter();
        rvVideoList.setAdapter(searchResultAdapter);

        pager.getObservable()
                .subscribeOn(Schedulers.io()) // 在IO线程中执行数据请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中处理结果
                .subscribe(new Observer<PaginationState<VideoListItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the handle of the newest subscription, overwriting any earlier
                        // one.
                        pagerDisposable = d;
                    }
                    @Override
                    public void onNext(PaginationState<VideoListItem> result) {
                        // 在这里更新界面数据
                        paginationState = result;
                        // The adapter treats each state as the full list so far and works out new
                        // rows from the change in count.
                        searchResultAdapter.updateData(paginationState);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Position 0 is a title row, positions 1 to n are the n videos, and position n+1 is a status
     * row bound to the whole state, so there are n+2 rows. For example, 10 items give 12 rows,
     * with the status row at 11.
     */
    class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_TYPE_TITLE = 0;
        private final int VIEW_TYPE_ITEM = 1;
        private final int VIEW_TYPE_LOADING = 2;
        /**
         * Starts empty and loading, so the grid has two rows before the first emission.
         */
        private PaginationState<VideoListItem> data = PaginationState.onLoading(new ArrayList<>());

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return VIEW_TYPE_TITLE;
            else if (position == data.items.size() + 1)
                return  VIEW_TYPE_LOADING;
            return VIEW_TYPE_ITEM;
        }

        /**
         * Compares item counts, not contents. In a data or no-more-data state, growth becomes an
         * insert after the old last item. In any other non-loading state, a smaller count becomes
         * a removal. A loading state only refreshes the status row.
         */
        public void updateData(PaginationState<VideoListItem> newData) {
            // 更新数据，保持分页的状态
            int oldItemCount = data.items.size();
            int newItemCount = newData.items.size();

            boolean ItemCountChanged = oldItemCount != newItemCount;
            data = newData;

            if (newData.type == PaginationStateType.ON_LOADING) {
                // The status row sits right after the last item, at count+1.
                notifyItemChanged(newItemCount + 1);
            } else if (newData.type == PaginationStateType.ON_DATA || newData.type == PaginationStateType.ON_NO_MORE_DATA) {
                  if (ItemCountChanged) {
                      // Item rows start at adapter position 1, hence the +1. Going from 10 to 20
                      // items inserts positions 11 to 20.
                      notifyItemRangeInserted(oldItemCount + 1, newItemCount - oldItemCount);
                  }
            } else if (newItemCount < oldItemCount) {
                // An error state comes with no items, so the old item rows are removed.
                notifyItemRangeRemoved(newItemCount + 1, oldItemCount - newItemCount);
            }

            // Runs in every case so the LoadingViewHolder rebinds to the new state; for a loading
            // state the row is notified twice.
            notifyItemChanged(newItemCount + 1); // loading
        }

        public class TitleViewHolder extends RecyclerView.ViewHolder {
            public TitleViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            SearchVideoItem searchVideoItem;

            public ItemViewHolder(View itemView) {
                super(itemView);
                // Built with the activity and added to the inflated row, which must be a
                // ViewGroup. A recycled holder keeps this one child and only rebinds it.
                searchVideoItem = new SearchVideoItem(getActivity());
                ((ViewGroup)itemView).addView(searchVideoItem);
            }

            public void bind(VideoListItem videoListItem) {
                searchVideoItem.setVideoListItem(videoListItem);

                // Each bind replaces the listener, so a tap opens the video bound most recently.
                int id = videoListItem.id;
                searchVideoItem.setOnClickListener(view -> {
                    Intent intent = new Intent(getContext(), VideoActivity.class);
                    Bundle bundle = new Bundle();

                    // The id travels as an int extra under the key videoId.
                    bundle.putInt("videoId", id);
                    intent.putExtras(bundle);

                    startActivity(intent);
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
           // Any view type other than title or item gets the loading layout.
           if (viewType == VIEW_TYPE_TITLE) {
               View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_title, parent, false);
               return new TitleViewHolder(view);
           } else if (viewType == VIEW_TYPE_ITEM) {
               View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_video_list, parent, false);
               return new ItemViewHolder(view);
           } else {
               View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
               return new LoadingViewHolder(view);
           }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TitleViewHolder) {
                return;
            } else if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder)holder).bind(data.items.get(position  - 1));
            } else {
                ((LoadingViewHolder)holder).bind(data);
            }
        }

        @Override
        public int getItemCount() {
            // Two extra rows: the title and the status row.
            return data.items.size() + 2;
        }
    }
}
