/*
 * Logs in the way the login screen does, seeds history, collections and paid VIP orders through
 * the app's ApiCall services, then opens the Mine tab's cards and checks the lists. Lists are read
 * from start.screen(), whose text holds lines such as "tv_title: name", so checks match "id:
 * text". ToldRows and an AdapterDataObserver record the rows the adapters announce while pages
 * load.
 */
package com.lannotro.video_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lannotro.video_tv.activities.HistoryAndCollectionActivity;
import com.lannotro.video_tv.activities.MainActivity;
import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.activities.VipHistoryActivity;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.collection.CollectionRequestBody;
import com.lannotro.video_tv.apis.history.HistorySaveRequestBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/** Jobs 12 and 13: history, collection and VIP records, opened from the Mine tab's cards. */
public class HistoryAndCollectionTest extends StandInTest {
    /**
     * A new Start for each test, as JUnit makes a new instance per test method.
     */
    Start start = new Start();

    /** Home, past the update prompt, logged in the way the login screen does it, then the Mine tab. */
    ApiCall openMine(String user, String password) throws Exception {
        start.launch();
        assertTrue(start.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 60000));
        start.click("bt_cancel");
        // logIn stores the session just as the login screen would, so the ApiCall returned below
        // sends requests as this user.
        logIn(start.app, user, password);
        start.press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(start.settleUntil(() -> {
            start.press(KeyEvent.KEYCODE_DPAD_LEFT);
            // Each check presses left once more, so the focus walks along the tab row until the
            // Mine tab's cv_history card is in the view tree.
            return start.top().getWindow().getDecorView().findViewById(R.id.cv_history) != null;
        }, 60000));
        return ApiCall.getSingleton(start.app);
    }

    /** Scrolls down until the list's last row tells `end`. */
    void scrollTo(String end) {
        assertTrue(start.settleUntil(() -> {
            // Each check presses down once and stops at the first screen whose list shows `end` in
            // a tv_info line.
            start.press(KeyEvent.KEYCODE_DPAD_DOWN);
            return start.screen().contains("tv_info: " + end);
        }, 60000));
    }

    RecyclerView list() {
        return start.top().findViewById(R.id.rv_video_list);
    }

    /** Into the shown list and down to its last page: twelve videos in three rows, with the title and status rows, all told to the list. */
    void assertPagesToTheEnd() {
        // The ToldRows is set up before the list gets the focus, and the count of five is one
        // title row, three video rows of four and one status row.
        ToldRows told = new ToldRows(list());
        start.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        scrollTo("没有更多了");
        // 烈火追踪 shows only after paging; the history test asserts it is absent from the first
        // screen.
        assertTrue(start.screen().contains("tv_title: 烈火追踪"));
        assertEquals(5, told.rows);
    }

    @Test
    public void watchedAndCollectedVideosShowPageByPageAndOpenTheVideoPage() throws Exception {
        ApiCall api = openMine("tester", "test1234");
        // Saves a history entry for videos 1 to 12; blockingGet waits for each response, so all
        // twelve exist before the card opens.
        for (int vid = 1; vid <= 12; vid++) api.historyService.save(HistorySaveRequestBody.Make(vid, "p", "第1集", 0)).blockingGet();
        api.collectionService.setCollection(CollectionRequestBody.Make(9)).blockingGet();

        start.click("cv_history");
        assertTrue(start.settleUntil(() -> start.top() instanceof HistoryAndCollectionActivity && start.screen().contains("tv_title: 时间裂缝"), 60000));
        assertTrue(start.screen().contains("tv_title: 观看历史"));
        assertFalse(start.screen().contains("烈火追踪"));
        assertPagesToTheEnd();

        start.click("bt_collection");
        assertTrue(start.settleUntil(() -> start.screen().contains("tv_title: 我的收藏"), 60000));
        assertTrue(start.settleUntil(() -> start.screen().contains("tv_title: 星际迷航者"), 60000));
        // The collection holds only video 9 (星际迷航者), so its single page ends right away.
        assertTrue(start.screen().contains("tv_info: 没有更多了"));
        start.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right moves into the list and center opens its only tile, which must start a
        // VideoActivity with videoId 9.
        start.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(start.settleUntil(() -> start.stack.stream().anyMatch(opened -> opened.controller.get() instanceof VideoActivity
                && opened.intent.getIntExtra("videoId", 0) == 9), 60000));
    }

    @Test
    public void collectedVideosShowPageByPageAndAFailedPageShowsTheError() throws Exception {
        ApiCall api = openMine("bob", "bob2024");
        for (int vid = 1; vid <= 12; vid++) {
            api.collectionService.setCollection(CollectionRequestBody.Make(vid)).blockingGet();
            api.historyService.save(HistorySaveRequestBody.Make(vid, "p", "第1集", 0)).blockingGet();
        }
        start.click("cv_collection");
        assertTrue(start.settleUntil(() -> start.top() instanceof HistoryAndCollectionActivity && start.screen().contains("tv_title: 时间裂缝"), 60000));
        assertPagesToTheEnd();

        // The history's second page fails: its rows make way for the error row.
        start.click("bt_history");
        assertTrue(start.settleUntil(() -> start.screen().contains("tv_title: 观看历史") && start.screen().contains("tv_title: 时间裂缝"), 60000));
        ToldRows toldHistory = new ToldRows(list());
        withServerDown(() -> {
            // The focus goes back to the history button, so the right press enters the list from
            // its start.
            start.top().findViewById(R.id.bt_history).requestFocus();
            start.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            scrollTo("加载数据失败！");
            // Only two rows are told once the error footer shows, against five when the full
            // history pages through.
            assertEquals(2, toldHistory.rows);
        });
    }

    @Test
    public void vipPurchasesShowPageByPage() throws Exception {
        ApiCall api = openMine("bob", "bob2024");
        for (int i = 0; i < 11; i++) {
            // The first order buys vip_id 4 and the other ten vip_id 1; markPaid on the server
            // marks each order number paid.
            String no = api.orderService.create(JsonParser.parseString("{\"type\":1,\"extend\":{\"vip_id\":" + (i == 0 ? 4 : 1) + "}}").getAsJsonObject())
                    .blockingGet().response().body().getData().order_no;
            assertTrue(server.markPaid(no));
        }
        start.click("cv_vip_record");
        assertTrue(start.settleUntil(() -> start.top() instanceof VipHistoryActivity && start.screen().contains("tv_channel_name: 全部频道"), 60000));
        assertTrue(start.screen().contains("tv_days: 30天"));
        // (?s) lets .* cross line breaks; the time must read yyyy-MM-dd HH:mm:ss and end its line.
        assertTrue(start.screen().matches("(?s).*tv_time: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n.*"));
        // No 电影 record on the first page; it appears only after scrolling loads the second.
        assertFalse(start.screen().contains("电影"));
        // The second page's record takes the loading row's place, which is told to the list as a
        // row inserted after it.
        List<String> inserted = new ArrayList<>();
        ((RecyclerView) start.top().findViewById(R.id.rv_record)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        scrollTo("没有更多了");
        assertTrue(start.screen().contains("tv_channel_name: 电影"));
        // Paging must announce exactly one inserted row, at position 11.
        assertEquals(List.of("11+1"), inserted);
    }

    @Test
    public void aNewUserSeesTheEmptyTexts() throws Exception {
        openMine("alice", "alice888");
        start.click("cv_collection");
        // The screen text is the failure message, so a failed wait shows what was on screen.
        assertTrue(start.screen(), start.settleUntil(() -> start.screen().contains("tv_info: 你还没有收藏过影视哦~"), 60000));
        start.click("bt_history");
        assertTrue(start.settleUntil(() -> start.screen().contains("tv_info: 你还没有观看过影视哦~"), 60000));
        // Back returns to MainActivity first, because the VIP record card is on the Mine tab.
        start.press(KeyEvent.KEYCODE_BACK);
        assertTrue(start.settleUntil(() -> start.top() instanceof MainActivity, 60000));
        start.click("cv_vip_record");
        // With no purchases the VIP record list shows only the end footer.
        assertTrue(start.settleUntil(() -> start.top() instanceof VipHistoryActivity && start.screen().contains("tv_info: 没有更多了"), 60000));
    }
}
