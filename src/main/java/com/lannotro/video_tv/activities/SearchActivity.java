/*
 * Drives a search screen with an on-screen keyboard. Letter and digit keys append to
 * keywordBuffer, and a 100 ms timer counts ticks while the text stays unchanged. After five ticks
 * the timer requests acronym suggestions for that text and shows the suggestion fragment.
 * updateFragment chooses one of three fragments for a single container: results when
 * selectedKeyword is set, suggestions when fetchKeywordBuffer is non-empty, and hot searches with
 * history otherwise. setSelectedKeyword records each search in the saved history, and Back leaves
 * the result page for the keyboard or closes the screen.
 */
package com.lannotro.video_tv.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.ScreenUtils;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.PaginationState;
import com.lannotro.video_tv.apis.video.SearchAcronymKey;
import com.lannotro.video_tv.apis.video.SearchAcronymKeyPager;
import com.lannotro.video_tv.databinding.ActivitySearchBinding;
import com.lannotro.video_tv.fragments.SearchAlternate;
import com.lannotro.video_tv.fragments.SearchHotAndHistory;
import com.lannotro.video_tv.fragments.SearchResult;
import com.lannotro.video_tv.utils.SavedSearchHistoryManager;
import com.lannotro.video_tv.widgets.SearchKeyboardButton;
import com.google.android.material.button.MaterialButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SearchActivity extends AppCompatActivity {

    /**
     * Maximum keyword length that onKey enforces by truncation.
     */
    static int keyword_max_length = 20;

    private ActivitySearchBinding binding;

    /**
     * Loaded once in onCreate with the oldest entry first; setSelectedKeyword appends new searches
     * at the end and saves the whole list.
     */
    private ArrayList<String> histories;

    /**
     * Debounce counter: 0 means just typed, 5 fires a fetch (passed over while the result page is
     * shown), 6 means already fetched for the current text.
     */
    private int equalCount = 0;

    /**
     * Text typed so far; an empty value shows the search hint instead.
     */
    private String keywordBuffer = "";
    /**
     * Set to keywordBuffer on every edit; the timer counts only while the two match and are
     * non-empty.
     */
    private String cachedKeywordBuffer = "";
    /**
     * Text whose suggestions were last requested; a non-empty value selects the suggestion
     * fragment, and results are applied only while it still equals keywordBuffer.
     */
    private String fetchKeywordBuffer = "";

    /**
     * Null while the keyboard is in use; a non-null value shows the result page for that keyword.
     */
    private String selectedKeyword;

    ConstraintLayout clKeyboard;
    ConstraintLayout clStartSearch;
    private TextView tvKeyword;
    private SearchKeyboardButton[] kbNumber, kbAlphabet;
    private MaterialButton btClear, btDelete;

    private Disposable disposableTimer;
    private Disposable alternateKeyDisposable;

    private SearchHotAndHistory searchHotAndHistoryFragment;
    private SearchAlternate searchAlternateFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtils.fullscreen(this);
        super.onCreate(savedInstanceState);
        binding = ActivitySearchBinding.inflate(getLayoutInflater());
        histories = SavedSearchHistoryManager.getSavedSearchHistory(this);
        setContentView(binding.getRoot());
        initBackHandle();
        // The timer starts before initView, but its ticks are delivered on the main thread, so
        // none runs until onCreate returns and the views it touches exist.
        startCounter();
        initView();
    }

    void initView() {
        clKeyboard = binding.clKeyboard;
        tvKeyword = binding.tvKeyword;
        btDelete = binding.btDelete;
        btDelete.setOnClickListener((view) -> onDelete());
        btClear = binding.btClear;
        btClear.setOnClickListener((view) -> onClear());

        kbAlphabet = new SearchKeyboardButton[]{
            binding.kbA,
            binding.kbB,
            binding.kbC,
            binding.kbD,
            binding.kbE,
            binding.kbF,
            binding.kbG,
            binding.kbH,
            binding.kbI,
            binding.kbJ,
            binding.kbK,
            binding.kbL,
            binding.kbM,
            binding.kbN,
            binding.kbO,
            binding.kbP,
            binding.kbQ,
            binding.kbR,
            binding.kbS,
            binding.kbT,
            binding.kbU,
            binding.kbV,
            binding.kbW,
            binding.kbX,
            binding.kbY,
            binding.kbZ
        };
        for (int i = 0; i < kbAlphabet.length; i++) {
            final int finalI = i;
            // char('A'=>65)
            kbAlphabet[i].setOnClickListener((view) -> onKey(Character.toString((char) (finalI + 65))));
        }
        
        kbNumber = new SearchKeyboardButton[]{
            binding.kb0,
            binding.kb1,
            binding.kb2,
            binding.kb3,
            binding.kb4,
            binding.kb5,
            binding.kb6,
            binding.kb7,
            binding.kb8,
            binding.kb9
        };
        for (int i = 0; i < kbNumber.length; i++) {
            final int finalI = i;
            // The digit sent equals the button's index, so the array must run from 0 to 9.
            kbNumber[i].setOnClickListener((view) -> onKey(String.valueOf(finalI)));
        }

        clStartSearch = binding.clStartSearch;
        // Clicking the start-search area moves focus to the A key.
        clStartSearch.setOnClickListener((view) -> kbAlphabet[0].requestFocus());

        searchHotAndHistoryFragment = SearchHotAndHistory.newInstance();
        // Shows hot searches and history first; updateFragment later swaps between the three
        // pages.
        getSupportFragmentManager().beginTransaction().replace(R.id.fcv_search, searchHotAndHistoryFragment).commit();
    }

    /**
     * 开启计时
     */
    public void startCounter(){
        Observable.interval(100, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposableTimer = d;
            }

            @Override
            public void onNext(Long aLong) {
                // Ticks after the state is saved do nothing, as the fragment cannot be changed then;
                // the count goes on once the screen is back.
                if(getSupportFragmentManager().isStateSaved()){
                    return;
                }
                // A non-empty edit resets the count to 0, so typing "AB" and pausing reaches 5
                // after about 500 ms; the count then runs on past 6 and cannot equal 5 again until
                // the next edit resets it.
                if(!Objects.equals(cachedKeywordBuffer, "") && Objects.equals(cachedKeywordBuffer, keywordBuffer)){
                    equalCount ++;
                }
                // Fires once per pause; moving to 6 stops later ticks from fetching again until
                // the next edit. While the result page is shown nothing is fetched; Back fetches
                // again.
                if(equalCount == 5 && selectedKeyword == null){
                    // 更新需后台获取的拼音联想词条
                    equalCount = 6;
                    // 取消查询
                    if(alternateKeyDisposable != null){
                        alternateKeyDisposable.dispose();
                        alternateKeyDisposable = null;
                    }

                    fetchKeywordBuffer = cachedKeywordBuffer;

                    // 更新UI，完整关键词查询切换
                    updateFragment();

                    // 请求拼音联想词条
                    new SearchAcronymKeyPager(
                        ApiCall.getSingleton(SearchActivity.this).videoService,
                        fetchKeywordBuffer,
                        10
                    )
                    .getObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PaginationState<SearchAcronymKey>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            alternateKeyDisposable = d;
                        }

                        @Override
                        public void onNext(PaginationState<SearchAcronymKey> searchAcronymKeyPaginationState) {
                            // Pages that arrive after the user has typed further are dropped.
                            if(Objects.equals(fetchKeywordBuffer, keywordBuffer)){
                                if(searchAlternateFragment != null){
                                    try {
                                        searchAlternateFragment.setAcronymKeys(searchAcronymKeyPaginationState);
                                    } catch (Exception ignored) {}
                                }
                            }
                        }

                        // Failed suggestion requests are ignored; the suggestion fragment keeps
                        // whatever it showed before.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 虚拟键盘，键输入
     */
    void onKey(String key) {
        keywordBuffer += key;
        // Adding a 21st character makes the buffer 21 long and cuts it back to 20, so keys past
        // the cap have no effect.
        if (keywordBuffer.length() > keyword_max_length) {
            keywordBuffer = keywordBuffer.substring(0, keyword_max_length);
        }
        updateKeywordText();
    }

    /**
     * 虚拟键盘，删除
     */
    void onDelete() {
        // Delete on empty text does nothing and leaves the display alone.
        if (keywordBuffer.length() > 0) {
            keywordBuffer = keywordBuffer.substring(0, keywordBuffer.length() - 1);
            updateKeywordText();
        }
    }

    /**
     * 虚拟键盘，清空
     */
    void onClear() {
        if (keywordBuffer.length() > 0) {
            keywordBuffer = "";
            updateKeywordText();
        }
    }

    /**
     * 更新查询条件显示，UI
     */
    void updateKeywordText() {

        cachedKeywordBuffer = keywordBuffer;

        // Empty text clears the fetch buffer so the hot and history page returns; equalCount is
        // not reset, but an empty cached buffer keeps the timer from counting.
        if (keywordBuffer.length() == 0) {
            fetchKeywordBuffer = "";
            tvKeyword.setText(getResources().getString(R.string.search_notice));
            tvKeyword.setTextColor(ContextCompat.getColor(this, R.color.app_grey));
        }
        else{
            tvKeyword.setText(keywordBuffer);
            tvKeyword.setTextColor(Color.WHITE);
            equalCount = 0;
        }

        updateFragment();
    }

    /**
     * 检索视频，点击加载
     */
    public void setSelectedKeyword(String keyword){
        // Selecting the keyword already shown changes neither history nor the page.
        if(Objects.equals(this.selectedKeyword, keyword)){
            return;
        }
        this.selectedKeyword = keyword;
        // Removes every earlier copy, so the keyword appears once, at the end.
        while (histories.remove(keyword)){}
        histories.add(keyword);
        // With nine saved entries, a new keyword makes ten and index 0 is dropped, leaving nine.
        if(histories.size() == 10){
            // 达到10条时移除最旧的一条
            histories.remove(0);
        }
        SavedSearchHistoryManager.saveSearchHistory(this, histories);
        updateFragment();
    }

    /**
     * 删除搜索历史
     */
    public void clearHistory(){
        // The emptied list is saved at once, so the history stays empty on the next launch.
        histories.clear();
        SavedSearchHistoryManager.saveSearchHistory(this, histories);
    }

    /**
     * 重新加载Fragment
     */
    public void updateFragment(){
        // Order decides precedence: a selected keyword wins over pending suggestions, which win
        // over the default page.
        if(selectedKeyword != null){
            // 精确查询结果
            clKeyboard.setVisibility(View.GONE);
            // A fresh result fragment is built each time, so returning to results reloads them.
            SearchResult result = SearchResult.newInstance(selectedKeyword);
            getSupportFragmentManager().beginTransaction().replace(R.id.fcv_search, result).commit();
        }
        else if(!Objects.equals(fetchKeywordBuffer, "")) {
            // 拼音联想词条
            clKeyboard.setVisibility(View.VISIBLE);
            // Created on first use and then reused, so it keeps the suggestions it was last given.
            if(searchAlternateFragment == null){
                // 第一次启动拖延至这
                searchAlternateFragment = SearchAlternate.newInstance();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fcv_search, searchAlternateFragment).commit();
        }
        else {
            // “搜索历史”和“大家都在搜”
            clKeyboard.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().replace(R.id.fcv_search, searchHotAndHistoryFragment).commit();
        }
    }

    /**
     * 监听返回键
     */
    void initBackHandle(){
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (selectedKeyword != null){
                    selectedKeyword = null;
                    // Setting 4 lets the next tick with unchanged non-empty text reach 5 and
                    // refetch suggestions about 100 ms later; with empty text nothing is counted
                    // and the default page shows.
                    equalCount = 4;
                    updateFragment();
                }
                else {
                    finish();
                }
            }
        });
    }

    /**
     * 销毁时关闭定时器
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps ticks from replacing fragments after the activity is destroyed.
        if (disposableTimer != null) {
            disposableTimer.dispose();
        }
        if(alternateKeyDisposable != null){
            alternateKeyDisposable.dispose();
        }
    }

    /**
     * Returns the same list the activity changes and saves, not a copy.
     */
    public ArrayList<String> getHistories() {
        return histories;
    }
}
