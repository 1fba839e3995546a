/*
 * Shows the default search page: up to nine hot keywords and up to nine recent searches, plus a
 * clear button. The hot keywords are the names of the first page of videos fetched with a hot sort
 * value. That fetch runs once per fragment instance and its result is cached in hots. History
 * comes from the hosting SearchActivity and is shown newest first. Tapping a hot keyword or a
 * history entry passes it to setSelectedKeyword and then redraws the history, because the
 * activity's list may have changed. Clearing runs only after a confirmation dialog.
 */
package com.lannotro.video_tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lannotro.video_tv.activities.SearchActivity;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.PaginationState;
import com.lannotro.video_tv.apis.PaginationStateType;
import com.lannotro.video_tv.apis.video.VideoListInfo;
import com.lannotro.video_tv.apis.video.VideoListItem;
import com.lannotro.video_tv.apis.video.VideoListPager;
import com.lannotro.video_tv.databinding.FragmentSearchHotAndHistoryBinding;
import com.lannotro.video_tv.dialog.SearchHistoryDeleteDialog;
import com.lannotro.video_tv.widgets.SearchHotKeywordButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class SearchHotAndHistory extends Fragment  {
    FragmentSearchHotAndHistoryBinding binding;
    private SearchHotKeywordButton[] hkButtons;
    private SearchHotKeywordButton[] historyButtons;
    /**
     * Null until a data state arrives; once set, updateHotKeyword draws from it without a request.
     */
    ArrayList<VideoListItem> hots;

    public static SearchHotAndHistory newInstance() {
        SearchHotAndHistory fragment = new SearchHotAndHistory();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentSearchHotAndHistoryBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nine buttons, so the limits of 9 in updateHotKeywordView and updateHistoryList must
        // match this length.
        hkButtons = new SearchHotKeywordButton[]{
                binding.hk1, binding.hk2, binding.hk3,
                binding.hk4, binding.hk5, binding.hk6,
                binding.hk7, binding.hk8, binding.hk9,
        };
        // Called after hkButtons is filled because a cached list is drawn at once.
        updateHotKeyword();

        // Nine buttons, filled newest first by updateHistoryList.
        historyButtons = new SearchHotKeywordButton[] {
                binding.history1, binding.history2, binding.history3,
                binding.history4, binding.history5, binding.history6,
                binding.history7, binding.history8, binding.history9,
        };
        updateHistoryList();
        binding.btClear.setOnClickListener(id -> {
            SearchActivity searchActivity = (SearchActivity) getActivity();
            // Only a non-empty history, or a missing activity, reaches the confirmation dialog.
            if (searchActivity != null && searchActivity.getHistories().size() == 0) {
                Toast.makeText(searchActivity, "当前历史记录为空！", Toast.LENGTH_SHORT).show();
            } else {
                // The callback runs on confirmation. It fetches the activity again, then redraws
                // so the buttons hide and the empty label shows.
                SearchHistoryDeleteDialog.showDeleteDialog(getContext(), () -> {
                    SearchActivity searchActivity1 = (SearchActivity) getActivity();
                    if (searchActivity1 != null) {
                        searchActivity1.clearHistory();
                    }

                    updateHistoryList();
                });
            }
        });
    }

    /**
     * Shows the spinner, then either draws from the cache or requests one page of nine videos.
     * With no cache and no activity, nothing is requested and the spinner stays visible.
     */
    void updateHotKeyword() {
        VideoListInfo videoListInfo = new VideoListInfo();
        videoListInfo.sort = "最热";

        FragmentActivity activity = getActivity();
        binding.loading.setVisibility(View.VISIBLE);
        if (hots != null) { // cache
            updateHotKeywordView();
            binding.loading.setVisibility(View.GONE);

        } else if (activity != null) {
            VideoListPager pager = new VideoListPager(ApiCall.getSingleton(activity).videoService, videoListInfo, 9);
            pager.getObservable()
                    .subscribeOn(Schedulers.io()) // 在IO线程中执行数据请求
                    .observeOn(AndroidSchedulers.mainThread()) // 在主线程中处理结果
                    .subscribe(new Observer<PaginationState<VideoListItem>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(PaginationState<VideoListItem> result) {
                            // 在这里更新界面数据
                            if (result.type == PaginationStateType.ON_DATA || result.type == PaginationStateType.ON_NO_MORE_DATA) {
                                hots = result.items;
                                updateHotKeywordView();

                                binding.loading.setVisibility(View.GONE);
                            } else if (result.type == PaginationStateType.ON_ERROR) {
                                // A failed request comes as an error state.
                                Toast.makeText(binding.getRoot().getContext(), result.e.toString(), Toast.LENGTH_SHORT).show();
                                binding.loading.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Fills only the first min(size, 9) buttons; for 5 hot videos, hk1 to hk5 are set and the rest
     * keep their layout visibility.
     */
    void updateHotKeywordView() {
        for (int i = 0; i < Math.min(hots.size(), 9); i++) {
            hkButtons[i].setVisibility(View.VISIBLE);
            hkButtons[i].setText(hots.get(i).name);
            // Captured per button so each listener keeps its own keyword.
            String keyword = hots.get(i).name;
            hkButtons[i].setOnClickListener(id -> {
                SearchActivity searchActivity = (SearchActivity) getActivity();
                if (searchActivity != null) {
                    searchActivity.setSelectedKeyword(keyword);
                }

                // Redrawn after the keyword is selected, since the activity's history may now
                // include it.
                updateHistoryList();
            });
        }
    }

    /**
     * Treats the activity's list as oldest first: button i shows entry size-1-i. For [a, b, c],
     * the buttons read c, b, a, and only the nine newest entries appear. Does nothing when
     * detached.
     */
    void updateHistoryList() {
        SearchActivity searchActivity = (SearchActivity) getActivity();

        if (searchActivity != null) {
            ArrayList<String> histories = searchActivity.getHistories();

            binding.tvHistoryEmpty.setVisibility(histories.size() == 0 ? View.VISIBLE : View.GONE);

            for (int i = 0; i < 9; i++) {
                if (i < histories.size()) {
                    historyButtons[i].setVisibility(View.VISIBLE);
                    String title = histories.get(histories.size() - i - 1);
                    historyButtons[i].setText(title);
                    historyButtons[i].setOnClickListener(id -> {
                        SearchActivity searchActivity1 = (SearchActivity) getActivity();
                        if (searchActivity1 != null)
                            searchActivity1.setSelectedKeyword(title);

                        updateHistoryList();
                    });
                } else {
                    // Clearing unused buttons keeps stale entries from a longer earlier list from
                    // showing or firing.
                    historyButtons[i].setVisibility(View.GONE);
                    historyButtons[i].setText("");
                    historyButtons[i].setOnClickListener(null);
                }
            }
        }
    }
}
