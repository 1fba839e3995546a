/*
 * Drives the channel browser (VideoListActivity) under Robolectric with D-pad key presses against
 * a StubServer whose data gets 40 extra shows, then reads the grid, filter rows and footer back
 * from the window's view tree. Every test enters through toShowMore, and all but one through
 * openBrowser, which launch, dismiss the update dialog, load a channel's "more" grid and press
 * center on its show-more tile. The texts, checked and views helpers walk only shown views, in
 * layout order. The press helper waits 300 ms after each key so a filter row can take the focus.
 * Two tests run their steps inside withServerDown.
 */
package com.lannotro.video_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannotro.video_tv.activities.MainActivity;
import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.activities.VideoListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** Job 7: the channel browser, opened from the show-more tile of a channel's "more" grid. */
public class ChannelBrowserTest extends StandInTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Start and
     * no launched activity carries over.
     */
    Start start = new Start();

    /** The stand-in's data with 40 more shows in 综艺, which then has 44: two of the browser's pages of 40. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Every file of the stub data goes into a temporary directory, so the edits below change
        // only the copy.
        Path dir = Files.createTempDirectory("data");
        for (File file : new File("stubs/server/data").listFiles()) Files.copy(file.toPath(), dir.resolve(file.getName()));
        JsonObject data = JsonParser.parseString(Files.readString(dir.resolve("data.json"))).getAsJsonObject();
        JsonArray videos = data.getAsJsonArray("videos");
        for (int i = 1; i <= 40; i++) {
            // deepCopy keeps the video at index 30 untouched; each clone keeps that video's other
            // fields and differs only in id (101 to 140) and name (周末1 to 周末40).
            JsonObject show = videos.get(30).getAsJsonObject().deepCopy();
            show.addProperty("id", 100 + i);
            show.addProperty("name", "周末" + i);
            videos.add(show);
        }
        Files.writeString(dir.resolve("data.json"), data.toString());
        // Stored in the inherited static server field; HomeTest restarts a server on the same
        // three ports.
        server = new StubServer(dir);
        server.start(7862, 80, 30088);
    }

    /** Home, past the update prompt, the channel's "more" grid, then its show-more tile. */
    void openBrowser(int channelId, String name) {
        toShowMore(channelId, name);
        start.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Focus on a TextView marks the moment the filter rows are built and one of their buttons
        // holds the focus; the browsing test then finds it on 全部类型.
        assertTrue(start.settleUntil(() -> start.top() instanceof VideoListActivity && focused() instanceof TextView, 20000));
    }

    /** Home, past the update prompt, the channel's "more" grid, up to its show-more tile. */
    void toShowMore(int channelId, String name) {
        start.launch();
        // Waits for the update dialog before bt_cancel, since clicking earlier would find no
        // dialog to dismiss.
        assertTrue(start.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000));
        start.click("bt_cancel");
        // The grid as the channel's banner opens it on the down key (the tab row is the home screen's job).
        ((MainActivity) start.top()).loadChannelMore(channelId, name, false);
        // A focused video_item means the "more" grid has loaded and taken the focus.
        assertTrue(start.settleUntil(() -> focused() != null && focused().getId() == R.id.video_item, 20000));
        start.press(KeyEvent.KEYCODE_DPAD_DOWN);
        // At most six right presses, stopping once the focused view contains cv_show_more, so a
        // grid without that tile cannot loop forever.
        for (int i = 0; i < 6 && focused().findViewById(R.id.cv_show_more) == null; i++) press(KeyEvent.KEYCODE_DPAD_RIGHT, 1);
    }

    View focused() {
        // Reads the focus from the window's view tree rather than from a field the test set.
        return start.window().findFocus();
    }

    /** The shown texts of the views with this id under the view of that id, in order. */
    List<String> texts(int in, int id) {
        return views(in, id).stream().map(view -> view.getText().toString()).collect(Collectors.toList());
    }

    /** Those of the checked buttons. */
    List<String> checked(int in, int id) {
        return views(in, id).stream().filter(view -> ((Checkable) view).isChecked()).map(view -> view.getText().toString())
                .collect(Collectors.toList());
    }

    List<TextView> views(int in, int id) {
        List<TextView> views = new ArrayList<>();
        // Starts at the view with id `in` and gathers matches depth-first, so the list keeps
        // on-screen order.
        collect(start.window().findViewById(in), id, views);
        return views;
    }

    void collect(View view, int id, List<TextView> views) {
        // Returns at the first view that isn't shown, so nothing under a hidden row or layout is
        // collected.
        if (!view.isShown()) return;
        // Views with empty text are skipped; a footer with no message therefore adds nothing, and
        // footer() then returns "".
        if (view.getId() == id && ((TextView) view).length() > 0) views.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, views);
        }
    }

    List<String> grid() {
        // Only tv_title views count, so the filter buttons that share rv_video_list with the tiles
        // stay out of the grid.
        return texts(R.id.rv_video_list, R.id.tv_title);
    }

    String footer() {
        // Joins every shown tv_info text; with one footer row shown this is just its message.
        return String.join("", texts(R.id.rv_video_list, R.id.tv_info));
    }

    /** Moves right along the focused row to the button and presses enter on it. */
    void pick(String label) {
        // Up to twelve right presses, stopping when the focused button's text equals the label
        // exactly.
        for (int i = 0; i < 12 && !((TextView) focused()).getText().toString().equals(label); i++) press(KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        assertEquals(label, ((TextView) focused()).getText().toString());
        start.press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** Presses the key a few times, a moment apart (a filter row takes the focus 100 ms after up or down). */
    void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            start.press(keyCode);
            start.settle(300);
        }
    }

    @Test
    public void browseAChannelByItsFiltersAndOpenAVideo() {
        openBrowser(1, "电影");
        assertEquals(List.of("电影"), texts(R.id.rv_channel_children, R.id.tv_channel_name));
        assertEquals(List.of("全部", "动作片", "喜剧片", "科幻片"), texts(R.id.rv_channel_children, R.id.bt_channel_child));
        assertEquals(List.of("全部年代", "2024", "2023", "2022", "2021", "2020"), texts(R.id.rv_years, R.id.cb_button));
        assertTrue(start.settleUntil(() -> grid().size() >= 5, 20000));
        assertEquals(List.of("星际迷航者", "快乐厨房", "极速边境", "烈火追踪", "雪山救援"), grid().subList(0, 5));
        assertEquals("全部类型", ((TextView) focused()).getText().toString());

        // Each filter narrows the grid together with the earlier ones: 动作 leaves six, then 免费
        // drops 暗夜行者, leaving five.
        pick("动作");
        assertTrue(start.settleUntil(() -> grid().equals(List.of("极速边境", "烈火追踪", "雪山救援", "暗夜行者", "孤岛突围", "机械之心")), 20000));
        // Three downs go from the type row past the area and year rows to the fourth row, landing
        // on its chosen button 全部.
        press(KeyEvent.KEYCODE_DPAD_DOWN, 3);
        assertEquals("全部", ((TextView) focused()).getText().toString());
        pick("免费");
        assertTrue(start.settleUntil(() -> grid().equals(List.of("极速边境", "烈火追踪", "雪山救援", "孤岛突围", "机械之心")), 20000));
        press(KeyEvent.KEYCODE_DPAD_DOWN, 1);
        pick("最热");
        // 最热 only reorders the same five, putting 烈火追踪 first.
        assertTrue(start.settleUntil(() -> grid().equals(List.of("烈火追踪", "极速边境", "雪山救援", "孤岛突围", "机械之心")), 20000));
        // Up and down go to the chosen button of the row above or below.
        press(KeyEvent.KEYCODE_DPAD_UP, 1);
        assertEquals("免费", ((TextView) focused()).getText().toString());
        press(KeyEvent.KEYCODE_DPAD_UP, 1);
        assertEquals("全部年代", ((TextView) focused()).getText().toString());
        pick("2024");
        // 2024 leaves two videos, and the footer reports that no more pages follow.
        assertTrue(start.settleUntil(() -> grid().equals(List.of("极速边境", "雪山救援")), 20000));
        assertEquals("没有更多了", footer());

        // Down past the last row to the first tile, which opens its video page.
        press(KeyEvent.KEYCODE_DPAD_DOWN, 2);
        // Two downs from the year row pass the 免费 row and reach the sort row's chosen 最热; one more
        // reaches the first tile.
        assertEquals("最热", ((TextView) focused()).getText().toString());
        press(KeyEvent.KEYCODE_DPAD_DOWN, 1);
        start.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The first tile is 极速边境, so the check looks through start.stack for any VideoActivity
        // started with videoId 3.
        assertTrue(start.settleUntil(() -> start.stack.stream().anyMatch(opened -> opened.controller.get() instanceof VideoActivity
                && opened.intent.getIntExtra("videoId", 0) == 3), 20000));
    }

    @Test
    public void aFilterMayLeaveNothingAndAChildChannelStartsAfresh() {
        openBrowser(1, "电影");
        assertTrue(start.settleUntil(() -> grid().size() >= 5, 20000));
        pick("动作");
        assertTrue(start.settleUntil(() -> grid().size() == 6, 20000));
        press(KeyEvent.KEYCODE_DPAD_DOWN, 1);
        pick("中国台湾");
        // 中国台湾 with 动作 matches nothing: the grid is empty and the footer still reads 没有更多了.
        assertTrue(start.settleUntil(() -> grid().isEmpty() && footer().equals("没有更多了"), 20000));
        pick("美国");
        // Picking 美国 replaces 中国台湾 in the area row, leaving one video.
        assertTrue(start.settleUntil(() -> grid().equals(List.of("极速边境")), 20000));

        // From the tile, left to the child channels, then 动作片: its own filters, none chosen.
        press(KeyEvent.KEYCODE_DPAD_DOWN, 4);
        press(KeyEvent.KEYCODE_DPAD_LEFT, 1);
        press(KeyEvent.KEYCODE_DPAD_UP, 4);
        assertEquals("全部", ((TextView) focused()).getText().toString());
        press(KeyEvent.KEYCODE_DPAD_DOWN, 1);
        start.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(start.settleUntil(() -> grid().equals(List.of("极速边境", "烈火追踪", "雪山救援", "暗夜行者", "孤岛突围")), 20000));
        assertEquals(List.of("全部类型", "动作", "犯罪", "冒险", "战争", "灾难", "悬疑"), texts(R.id.rv_types, R.id.cb_button));
        assertEquals(List.of("全部地区", "中国大陆", "中国香港", "美国"), texts(R.id.rv_areas, R.id.cb_button));
        assertEquals(List.of("动作片"), checked(R.id.rv_channel_children, R.id.bt_channel_child));
        // Every filter row falls back to its first button after the switch to 动作片, so the earlier
        // 动作 and 美国 choices are gone.
        assertEquals(List.of("全部类型", "全部地区", "全部年代", "全部", "最新"), checked(R.id.rv_video_list, R.id.cb_button));
    }

    @Test
    public void aFailedChannelRequestShowsItsError() throws Exception {
        toShowMore(1, "电影");
        withServerDown(() -> {
            start.press(KeyEvent.KEYCODE_DPAD_CENTER);
            // With the server down the browser's first request fails; the hidden loading view
            // marks that the failure has been handled.
            assertTrue(start.settleUntil(() -> start.top() instanceof VideoListActivity && !start.window().findViewById(R.id.loading).isShown(), 20000));
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        });
    }

    @Test
    public void aFailedPageLeavesTheErrorRowInTheRowsTheListWasToldOf() throws Exception {
        // 综艺 now has 44 shows, so the first page of 40 loads and scrolling down asks for the
        // second page while the server is down.
        openBrowser(4, "综艺");
        assertTrue(start.settleUntil(() -> grid().size() >= 5, 20000));
        RecyclerView list = start.window().findViewById(R.id.rv_video_list);
        ToldRows told = new ToldRows(list);
        withServerDown(() -> {
            for (int i = 0; i < 30 && !footer().equals("加载数据失败！"); i++) press(KeyEvent.KEYCODE_DPAD_DOWN, 1);
            assertEquals("加载数据失败！", footer());
            // When the error footer shows, the adapter's item count must equal told.rows, the
            // tally that ToldRows keeps for this list.
            assertEquals(list.getAdapter().getItemCount(), told.rows);
        });
    }

    @Test
    public void theGridPagesToTheLastAndBackReturnsToTheTopThenCloses() {
        openBrowser(4, "综艺");
        // The children_layout is GONE for 综艺.
        assertEquals(View.GONE, start.window().findViewById(R.id.children_layout).getVisibility());
        assertTrue(start.settleUntil(() -> grid().size() >= 5, 20000));
        assertEquals(List.of("欢乐周末", "周末1", "周末2", "周末3", "周末4"), grid().subList(0, 5));
        for (int i = 0; i < 30 && !footer().equals("没有更多了"); i++) press(KeyEvent.KEYCODE_DPAD_DOWN, 1);
        List<String> shown = grid();
        // The 44 titles run 欢乐周末, 周末1 to 周末40, then the other three, so the last four span both
        // pages.
        assertEquals(List.of("周末40", "歌声嘹亮", "奔跑吧朋友", "美食之旅"), shown.subList(shown.size() - 4, shown.size()));

        start.press(KeyEvent.KEYCODE_BACK);
        start.settle(500);
        // The first back press only scrolls to the top and shows a toast; the second one closes
        // the browser and returns to MainActivity.
        assertEquals("为您回到顶部", ShadowToast.getTextOfLatestToast());
        assertEquals("欢乐周末", grid().get(0));
        start.press(KeyEvent.KEYCODE_BACK);
        assertTrue(start.settleUntil(() -> start.top() instanceof MainActivity, 20000));
    }
}
