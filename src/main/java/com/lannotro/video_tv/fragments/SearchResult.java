/*
 * Shows search results for one keyword with two parts: up to ten related-keyword buttons and a
 * paged vertical list of videos. Both parts are loaded during view setup through pagers whose
 * observables are subscribed on io threads and delivered on the main thread. Alternate keys go to
 * setAlternateKeys, and video pages go to the nested adapter. When the list comes to rest at its
 * end, the scroll listener asks the video pager for its next page, and the new state flows back
 * through the same subscription; onDestroy disposes both subscriptions.
 */
package com.lannotro.video_tv.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.activities.SearchActivity;
import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.PaginationState;
import com.lannotro.video_tv.apis.PaginationStateType;
import com.lannotro.video_tv.apis.video.SearchAlternateKey;
import com.lannotro.video_tv.apis.video.SearchAlternateKeyPager;
import com.lannotro.video_tv.apis.video.SearchResultPager;
import com.lannotro.video_tv.apis.video.VideoListItem;
import com.lannotro.video_tv.databinding.FragmentSearchResultBinding;
import com.lannotro.video_tv.widgets.LoadingViewHolder;
import com.lannotro.video_tv.widgets.SearchHotKeywordButton;
import com.lannotro.video_tv.widgets.SearchVideoItem;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class SearchResult extends Fragment {
    private static final String ARG_KEYWORD = "keyword";
    private String keyword;
    private FragmentSearchResultBinding binding;

    private SearchHotKeywordButton[] hkButtons;

    private SearchResultPager pager;
    private PaginationState<VideoListItem> paginationState;
    private Disposable pagerDisposable;
    private Disposable alternateKeyDisposable;
    private TextView tvLoading;
    VerticalGridView rvVideoList;

    public SearchResult() {
        // Required empty public constructor
    }

    /**
     * The keyword travels in the arguments bundle because the framework rebuilds fragments through
     * the empty constructor and restores only their arguments; onCreate reads it back from there.
     */
    public static SearchResult newInstance(String keyword) {
        SearchResult fragment = new SearchResult();
        Bundle args = new Bundle();
        args.putString(ARG_KEYWORD, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // keyword stays null when the fragment was created without arguments.
            keyword = getArguments().getString(ARG_KEYWORD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentSearchResultBinding.inflate(inflater, container, false);
        // Focus is put on the root as soon as it is inflated; setAlternateKeys later moves it to
        // the first keyword button once keys arrive.
        binding.getRoot().requestFocus();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvLoading = binding.tvLoading;
        // Order matters here: item i of the alternate-key list always fills hkButtons[i], and
        // index 0 is the one that receives focus.
        this.hkButtons = new SearchHotKeywordButton[]{
                binding.hk1, binding.hk2, binding.hk3, binding.hk4,
                binding.hk5, binding.hk6, binding.hk7, binding.hk8,
                binding.hk9, binding.hk10
        };

        rvVideoList = binding.rvVideoList;

        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 已滚动到列表底部时加载下一页
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Only the last child currently laid out is examined; with ten items
                        // loaded the adapter has twelve rows, and the final one, position 11, is
                        // the loading row.
                        View lastChildView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                        int lastChildBottom = lastChildView.getBottom();
                        // The inner bottom excludes bottom padding, so a last row resting flush
                        // against the padding counts as reaching the end.
                        int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                        int lastChildPosition = recyclerView.getLayoutManager().getPosition(lastChildView);
                        // Both tests must hold: the row sits exactly at the inner bottom and is
                        // the adapter's last position, items.size() + 1. A partly visible last
                        // row, or a flush row that is not last, loads nothing.
                        if (lastChildBottom == recyclerBottom &&
                                lastChildPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                            // pager stays null until loadSearchResult has run, so an earlier idle
                            // scroll does nothing.
                            if (pager != null) {
                                pager.getNext();
                            }
                        }
                        break;
                }
            }
        };
        // The two requests run independently; the result list does not wait for the alternate
        // keys.
        rvVideoList.addOnScrollListener(listener);
        // First, load alternate keywords
        loadAlternateKeys();

        // Then, load result list
        loadSearchResult();
    }

    private void loadAlternateKeys() {
        if (getActivity() == null) {
            return;
        }
        // The alternate-key pager is a local built from the shared video service and the current
        // keyword; only its disposable is kept in a field.
        SearchAlternateKeyPager alternateKeyPager = new SearchAlternateKeyPager(ApiCall.getSingleton(getActivity()).videoService, keyword, 10);
        alternateKeyPager.getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PaginationState<SearchAlternateKey>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        alternateKeyDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull PaginationState<SearchAlternateKey> searchAlternateKeyPaginationState) {
                        try {
                            // Exceptions thrown while filling the buttons are dropped, so the
                            // subscription keeps receiving later states.
                            setAlternateKeys(searchAlternateKeyPaginationState);
                        } catch (Exception e) {
                        }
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
     * Applies one alternate-key state to the loading label and the ten buttons. A loading state
     * only shows the label. Any other state hides it first, then shows the empty or error marker,
     * or fills buttons from the items. Every button beyond the item count is hidden and cleared of
     * its text and click handler.
     */
    public void setAlternateKeys(PaginationState<SearchAlternateKey> paginationState) {
        if (paginationState.type == PaginationStateType.ON_LOADING) {
            tvLoading.setText(getResources().getString(R.string.loading));
            tvLoading.setVisibility(View.VISIBLE);
            return;
        } else {
            tvLoading.setVisibility(View.GONE);
        }
        if (paginationState.items == null) {
            return;
        }
        // An empty list shows the label as a no-results marker, or the error text when the
        // request failed; the loop below then hides all buttons.
        if (paginationState.items.size() == 0) {
            tvLoading.setText(paginationState.type == PaginationStateType.ON_ERROR ? "加载数据失败！" : "无");
            tvLoading.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < 10; i++) {
            if (i < paginationState.items.size()) {
                if (i == 0) {
                    hkButtons[i].requestFocus();
                }
                hkButtons[i].setVisibility(View.VISIBLE);
                String name = paginationState.items.get(i).name;
                // indexOf finds only the first match, and only that one is highlighted: for
                // keyword "abc" and name "xabcyabc", index is 1 and end is 4, giving the parts
                // "x", "abc" and "yabc".
                int index = name.indexOf(keyword);
                if (index != -1) {
                    int end = index + keyword.length();
                    String mainColor = getResources().getString(R.color.app_main);
                    // The color resource is read as a string and its first three characters are
                    // dropped; a value written as #ff336699 leaves 336699, which the markup
                    // prefixes with # again.
                    mainColor = mainColor.substring(3);
                    String source = "<font>" + name.substring(0, index) + "</font>" +
                            "<font color=\"#" + mainColor + "\">" + name.substring(index, end) + "</font>" +
                            "<font>" + name.substring(end) + "</font>";
                    Spanned html;
                    // FROM_HTML_MODE_COMPACT needs API level 24 (N); older systems use the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        html = Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT);
                    } else {
                        html = Html.fromHtml(source);
                    }
                    hkButtons[i].setText(html);
                } else {
                    hkButtons[i].setText(name);
                }
                // The handler captures the plain name, so the hosting activity gets the full
                // suggestion text, not the highlighted markup; the host must be a SearchActivity
                // for the cast.
                hkButtons[i].setOnClickListener(view -> {
                    SearchActivity activity = (SearchActivity) getActivity();
                    if (activity != null) {
                        activity.setSelectedKeyword(name);
                    }
                });
            } else {
                hkButtons[i].setVisibility(View.GONE);
                hkButtons[i].setText("");
                hkButtons[i].setOnClickListener(null);
            }
        }
    }

    void loadSearchResult() {
        if (getActivity() == null) {
            return;
        }
        // Each call replaces the pager and installs a fresh adapter, so the list starts again from
        // a loading state with no items.
        pager = new SearchResultPager(ApiCall.getSingleton(getActivity()).videoService, keyword, 10);
        SearchResultAdapter adapter = new SearchResultAdapter();
        rvVideoList.setAdapter(adapter);

        pager.getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PaginationState<VideoListItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        pagerDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull PaginationState<VideoListItem> videoListItemPaginationState) {
                        // The latest state is kept in a field as well as passed on; the adapter
                        // compares its item count with the state it held before.
                        paginationState = videoListItemPaginationState;
                        adapter.updateData(paginationState);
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
     * Disposing both subscriptions stops further states from reaching setAlternateKeys and the
     * adapter after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pagerDisposable != null) {
            pagerDisposable.dispose();
        }
        if (alternateKeyDisposable != null) {
            alternateKeyDisposable.dispose();
        }
    }


    /**
     * Row layout: position 0 is a title, positions 1 to n are the n loaded videos, and n + 1 is a
     * loading row showing the pager state; with 10 items there are 12 rows.
     */
    class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_TYPE_TITLE = 0;
        private final int VIEW_TYPE_ITEM = 1;
        private final int VIEW_TYPE_LOADING = 2;
        private PaginationState<VideoListItem> data;

        SearchResultAdapter() {
            data = PaginationState.onLoading(new ArrayList<>());
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW_TYPE_TITLE;
            } else if (position == data.items.size() + 1) {
                return VIEW_TYPE_LOADING;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }

        /**
         * Turns a new pager state into change notifications by comparing item counts before and
         * after replacing data. Data and no-more-data states insert only the rows beyond the old
         * count, which relies on the new list keeping the old items at its front.
         */
        public void updateData(PaginationState<VideoListItem> data) {
            int oldSize = this.data.items.size();
            int newSize = data.items.size();
            boolean changed = oldSize != newSize;
            this.data = data;

            if (data.type == PaginationStateType.ON_LOADING) {
                notifyItemChanged(newSize + 1);
            } else if (data.type == PaginationStateType.ON_DATA || data.type == PaginationStateType.ON_NO_MORE_DATA) {
                if (changed) {
                    // New items start after the title and the old items; going from 10 to 20 items
                    // inserts 10 positions starting at 11, that is 11..20.
                    notifyItemRangeInserted(oldSize + 1, newSize - oldSize);
                }
            } else if (newSize < oldSize) {
                // An error state comes with no items, so the old item rows are removed.
                notifyItemRangeRemoved(newSize + 1, oldSize - newSize);
            }
            // Every update ends by refreshing the loading row at its new position, newSize + 1, so
            // LoadingViewHolder rebinds with the current state type.
            notifyItemChanged(newSize + 1);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == VIEW_TYPE_TITLE) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_title, parent, false);
                return new TitleViewHolder(view);
            } else if (viewType == VIEW_TYPE_ITEM) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_video_list, parent, false);
                return new ItemViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                return new LoadingViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Item rows are offset by one for the title, so position 1 binds items.get(0); the
            // title row needs no binding.
            if (holder instanceof TitleViewHolder) {
            } else if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(data.items.get(position - 1));
            } else {
                ((LoadingViewHolder) holder).bind(data);
            }
        }

        @Override
        public int getItemCount() {
            // include loading item and title item
            return data.items.size() + 2;
        }

        public class TitleViewHolder extends RecyclerView.ViewHolder {
            public TitleViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            SearchVideoItem searchVideoItem;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                // The video widget is created in code with the activity as context and added to
                // the inflated row, whose root must be a ViewGroup for the cast.
                this.searchVideoItem = new SearchVideoItem(getActivity());
                ((ViewGroup) itemView).addView(this.searchVideoItem);
            }

            public void bind(VideoListItem videoListItem) {
                searchVideoItem.setVideoListItem(videoListItem);
                int videoId = videoListItem.id;
                // The id is copied into a local, so the click opens VideoActivity with the id
                // bound at that time, passed as the "videoId" extra.
                searchVideoItem.setOnClickListener(view -> {
                    Intent intent = new Intent(getContext(), VideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("videoId", videoId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                });
            }
        }
    }
}
