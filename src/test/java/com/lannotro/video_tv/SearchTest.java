/*
 * Drives SearchActivity opened from home, entering keys the way the remote does by focusing a kb_
 * view and pressing center. The fragment in fcv_search shows the screen's state:
 * SearchHotAndHistory with no keyword, SearchAlternate while typed initials bring suggestions, and
 * SearchResult once a title is chosen; view and text look inside that fragment first. History is
 * read and seeded through SavedSearchHistoryManager. The paging tests press down until the status
 * row reads that there is no more, or reports a failure, and compare the adapter's row count with
 * what ToldRows counted.
 */
package com.lannotro.video_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lannotro.video_tv.activities.MainActivity;
import com.lannotro.video_tv.activities.SearchActivity;
import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.apis.PaginationState;
import com.lannotro.video_tv.apis.video.SearchAcronymKey;
import com.lannotro.video_tv.fragments.SearchAlternate;
import com.lannotro.video_tv.fragments.SearchHotAndHistory;
import com.lannotro.video_tv.fragments.SearchResult;
import com.lannotro.video_tv.utils.SavedSearchHistoryManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/** Job 6: search, opened from the home screen's search button. */
public class SearchTest extends StandInTest {
    Start start = new Start();

    /** Home, past the update prompt, then its search button. */
    void openSearch() {
        start.launch();
        assertTrue(start.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000));
        start.click("bt_cancel");
        start.click("bt_search");
        // Non-empty text in hk_1 shows that the hot keywords have loaded.
        assertTrue(start.settleUntil(() -> start.top() instanceof SearchActivity && text(R.id.hk_1).length() > 0, 20000));
    }

    Fragment shown() {
        // The fragment now filling fcv_search, or null before one is attached.
        return ((SearchActivity) start.top()).getSupportFragmentManager().findFragmentById(R.id.fcv_search);
    }

    /** A view of the screen: of the fragment shown first (whose bt_clear clears the history). */
    View view(int id) {
        // The fragment's view is searched first, so an id found both there and in the activity
        // resolves to the fragment's view; otherwise the whole window is searched.
        View view = shown() != null && shown().getView() != null ? shown().getView().findViewById(id) : null;
        return view != null ? view : start.window().findViewById(id);
    }

    String text(int id) {
        View view = view(id);
        if (view != null && view.findViewById(R.id.cb_button) != null) view = view.findViewById(R.id.cb_button);
        // A missing view gives an empty string, so the waits can compare text without a null
        // check; compound buttons are read through their inner cb_button.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /** Moves the focus to a view and presses enter on it, as the remote does. */
    void choose(int id) {
        view(id).requestFocus();
        start.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The short settle gives each key time to be handled before the next one is chosen.
        start.settle(100);
    }

    @Test
    public void searchByInitialsThenOpenAResult() {
        openSearch();
        // The hot keywords come from the server, first 星际迷航者 in hk_1 and 首尔恋曲 in hk_9.
        assertEquals("星际迷航者", text(R.id.hk_1));
        assertEquals("首尔恋曲", text(R.id.hk_9));
        choose(R.id.kb_X);
        choose(R.id.kb_J);
        // X then J build the initials "XJ", which the suggestions match to the single title 星际迷航者,
        // with hk_2 hidden.
        assertEquals("XJ", text(R.id.tv_keyword));
        assertTrue(start.settleUntil(() -> shown() instanceof SearchAlternate && text(R.id.tv_title).equals("星际迷航者")
                && view(R.id.hk_2).getVisibility() == View.GONE, 20000));
        assertEquals("星际迷航者", text(R.id.hk_1));

        // Choosing the suggestion opens its results, hides the keyboard and saves the title as the
        // only history entry.
        choose(R.id.hk_1);
        assertTrue(start.settleUntil(() -> shown() instanceof SearchResult && text(R.id.tv_title).equals("星际迷航者")
                && text(R.id.hk_1).equals("星际迷航者"), 20000));
        assertEquals(View.GONE, view(R.id.cl_keyboard).getVisibility());
        assertEquals(List.of("星际迷航者"), SavedSearchHistoryManager.getSavedSearchHistory(start.app));

        // The first back returns to the suggestions with "XJ" kept; a second back leaves for home.
        start.press(KeyEvent.KEYCODE_BACK);
        assertTrue(start.settleUntil(() -> shown() instanceof SearchAlternate && text(R.id.tv_title).equals("星际迷航者"), 20000));
        assertEquals("XJ", text(R.id.tv_keyword));
        start.press(KeyEvent.KEYCODE_BACK);
        assertTrue(start.settleUntil(() -> start.top() instanceof MainActivity, 20000));

        // Searched again: the kept keyword, its results, and a result opens the video page.
        start.click("bt_search");
        // On reopening, the saved title is the first history entry.
        assertTrue(start.settleUntil(() -> start.top() instanceof SearchActivity && text(R.id.history_1).equals("星际迷航者"), 20000));
        choose(R.id.history_1);
        assertTrue(start.settleUntil(() -> shown() instanceof SearchResult && text(R.id.tv_title).equals("星际迷航者"), 20000));
        // v_border of a result opens the video page; the whole stack is searched, not only the
        // top, because the page may move on to login, and it must carry videoId 9.
        choose(R.id.v_border);
        // The video page of 星际迷航者 (which, logged out, goes on to the login screen).
        assertTrue(start.settleUntil(() -> start.stack.stream().anyMatch(opened -> opened.controller.get() instanceof VideoActivity
                && opened.intent.getIntExtra("videoId", 0) == 9), 20000));
    }

    @Test
    public void aKeyTypedJustBeforeLeavingBringsItsSuggestionsOnReturn() {
        openSearch();
        choose(R.id.kb_X);
        // The screen is left within half a second of the key and comes back later.
        start.stack.peek().controller.pause().stop();
        start.settle(1000);
        start.stack.peek().controller.restart().resume();
        assertTrue(start.settleUntil(() -> shown() instanceof SearchAlternate, 20000));
    }

    @Test
    public void theKeysDeleteClearAndStopAtTwentyWithNoSuggestions() {
        openSearch();
        // After 21 A presses and a 1 the keyword holds 20 A characters, so neither the extra A nor
        // the digit was added.
        for (int i = 0; i < 21; i++) choose(R.id.kb_A);
        choose(R.id.kb_1);
        assertEquals("AAAAAAAAAAAAAAAAAAAA", text(R.id.tv_keyword));
        // Twenty A characters match nothing: the loading text reads 无 and the results list stays
        // hidden.
        assertTrue(start.settleUntil(() -> shown() instanceof SearchAlternate && text(R.id.tv_loading).equals("无"), 20000));
        assertEquals(View.GONE, view(R.id.rv_video_list).getVisibility());
        // Delete removes one character, leaving 19; clear then restores the hint and the
        // hot-and-history fragment.
        choose(R.id.bt_delete);
        assertEquals("AAAAAAAAAAAAAAAAAAA", text(R.id.tv_keyword));
        choose(R.id.bt_clear);
        assertEquals(start.app.getString(R.string.search_notice), text(R.id.tv_keyword));
        assertTrue(shown() instanceof SearchHotAndHistory);
    }

    @Test
    public void theDialogClearsTheHistoryOnConfirmOnly() {
        openSearch();
        choose(R.id.bt_clear);
        // With no history, clear only shows a toast saying the history is empty.
        assertEquals("当前历史记录为空！", ShadowToast.getTextOfLatestToast());
        // Searching hot keyword hk_2 saves it, so after back it becomes history_1 and the empty
        // notice is hidden.
        choose(R.id.hk_2);
        assertTrue(start.settleUntil(() -> shown() instanceof SearchResult, 20000));
        start.press(KeyEvent.KEYCODE_BACK);
        assertTrue(start.settleUntil(() -> shown() instanceof SearchHotAndHistory && text(R.id.history_1).equals("长安夜雨"), 20000));
        assertEquals(View.GONE, view(R.id.tv_history_empty).getVisibility());

        // Cancel in the dialog keeps the single entry; confirm then empties the history, shows the
        // empty notice and hides history_1.
        choose(R.id.bt_clear);
        choose(R.id.bt_cancel);
        assertEquals(List.of("长安夜雨"), SavedSearchHistoryManager.getSavedSearchHistory(start.app));
        choose(R.id.bt_clear);
        choose(R.id.bt_confirm);
        assertTrue(SavedSearchHistoryManager.getSavedSearchHistory(start.app).isEmpty());
        assertEquals(View.VISIBLE, view(R.id.tv_history_empty).getVisibility());
        assertEquals(View.GONE, view(R.id.history_1).getVisibility());
    }

    /** Down along the results until the last page: the 27 titles with an "e", the title row and the status row, all told to the list. */
    void assertPagesToTheEnd(RecyclerView list, ToldRows told) {
        assertTrue(start.settleUntil(() -> {
            // Each poll presses down once, moving one row at a time until the status row says
            // there is no more; pages load as the focus nears the end.
            start.press(KeyEvent.KEYCODE_DPAD_DOWN);
            return text(R.id.tv_info).equals("没有更多了");
        }, 60000));
        assertEquals(29, list.getAdapter().getItemCount());
        assertEquals(29, told.rows);
    }

    @Test
    public void resultsComePageByPageAsTheListScrolls() {
        // A keyword kept from an earlier search; the stand-in has 27 titles with an "e".
        SavedSearchHistoryManager.saveSearchHistory(start.app, new ArrayList<>(List.of("e")));
        openSearch();
        choose(R.id.history_1);
        RecyclerView list = (RecyclerView) view(R.id.rv_video_list);
        // Only the first page of 12 rows has loaded before any scroll.
        assertTrue(start.settleUntil(() -> list.getAdapter().getItemCount() == 12, 20000));
        ToldRows told = new ToldRows(list);
        assertPagesToTheEnd(list, told);
    }

    @Test
    public void theSuggestionsResultsComePageByPageAsTheListScrolls() {
        openSearch();
        choose(R.id.kb_X);
        assertTrue(start.settleUntil(() -> shown() instanceof SearchAlternate && text(R.id.hk_1).equals("星际迷航者"), 20000));
        // A first suggestion with more than a page of results: "e", as the suggestions' pager would give it.
        SearchAcronymKey key = new SearchAcronymKey();
        key.name = "e";
        ((SearchAlternate) shown()).setAcronymKeys(PaginationState.onData(new ArrayList<>(List.of(key))));
        RecyclerView list = (RecyclerView) view(R.id.rv_video_list);
        ToldRows told = new ToldRows(list);
        assertTrue(start.settleUntil(() -> list.getAdapter().getItemCount() == 12, 20000));
        // Focus on a result first, so the down presses move along the list.
        view(R.id.v_border).requestFocus();
        assertPagesToTheEnd(list, told);
    }

    @Test
    public void failedRequestsEndTheLoadingWithTheError() throws Exception {
        SavedSearchHistoryManager.saveSearchHistory(start.app, new ArrayList<>(List.of("e")));
        start.launch();
        assertTrue(start.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000));
        start.click("bt_cancel");
        // With requests failing, opening search ends its loading with the exception's class name
        // as the toast and no hot keyword shown.
        withServerDown(() -> {
            start.click("bt_search");
            assertTrue(start.settleUntil(() -> start.top() instanceof SearchActivity && view(R.id.loading).getVisibility() == View.GONE, 20000));
            assertEquals("java.lang.RuntimeException", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(R.id.hk_1));
            choose(R.id.kb_X);
            // The suggestions report the failed load in tv_loading.
            assertTrue(start.settleUntil(() -> shown() instanceof SearchAlternate && text(R.id.tv_loading).equals("加载数据失败！"), 20000));
            // Clearing goes back to the hot-and-history fragment, where history_1 holds the seeded
            // "e" for the next step.
            choose(R.id.bt_clear);
        });

        // A later page of results fails: its rows make way for the error row.
        choose(R.id.history_1);
        RecyclerView list = (RecyclerView) view(R.id.rv_video_list);
        // The first page of 12 loads while the server is up.
        assertTrue(start.settleUntil(() -> list.getAdapter().getItemCount() == 12, 20000));
        ToldRows told = new ToldRows(list);
        withServerDown(() -> {
            assertTrue(start.settleUntil(() -> {
                start.press(KeyEvent.KEYCODE_DPAD_DOWN);
                // Scrolling with the server down makes the next page fail, and the status row
                // shows the failure.
                return text(R.id.tv_info).equals("加载数据失败！");
            }, 60000));
            // ToldRows has 2 at this point, far fewer than the 29 rows a full run of pages gives.
            assertEquals(2, told.rows);
        });
    }
}
