/*
 * Checks the home screen, the update prompt and the Mine tab by D-pad presses, each followed by a
 * 300 ms settle. home() launches a fresh Start and waits for this start's update dialog;
 * cancelUpdate() dismisses it and waits for a tab to hold the focus, and most tests begin there.
 * Focus is read with Activity.getCurrentFocus, which WindowFocusShadow answers from the window.
 * Two tests change shared state, the running server or Define.currentVersion, and restore it in a
 * finally block so later tests see the usual values.
 */
package com.lannotro.video_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannotro.video_tv.activities.LoginActivity;
import com.lannotro.video_tv.activities.MainActivity;
import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.activities.VideoListActivity;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.banners.BannerListItem;
import com.lannotro.video_tv.define.Define;
import com.lannotro.video_tv.fragments.MainChannel;
import com.lannotro.video_tv.fragments.MainChannelMore;
import com.lannotro.video_tv.fragments.MineFragment;
import com.lannotro.video_tv.global.GlobalService;
import com.lannotro.video_tv.utils.SavedHostManager;
import com.lannotro.video_tv.widgets.BannerItem;
import com.lannotro.video_tv.widgets.RecommendItem;
import com.lannotro.video_tv.widgets.VideoItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;


/** Jobs 2, 3 and 5: the home screen, the update prompt and the account on the Mine tab. */
public class HomeTest extends StandInTest {
    /**
     * The order matters: toTab picks left or right by index, and the test asserts the tab row
     * shows exactly this list.
     */
    static final List<String> TABS = List.of("我的", "推荐", "电影", "电视剧", "动漫", "综艺");
    /**
     * Set by home() or by a test before use; updateDialogs compares dialogs against this start's
     * top activity.
     */
    Start start;

    /** Starts the app up to the update dialog that the stand-in's newer version brings. */
    Dialog home() {
        start = new Start();
        start.launch();
        // Waits until the latest dialog is the first update dialog belonging to this start, not
        // one left from an earlier test.
        assertTrue(start.settleUntil(() -> !updateDialogs().isEmpty() && ShadowDialog.getLatestDialog() == updateDialogs().get(0), 30000));
        return ShadowDialog.getLatestDialog();
    }

    /** The dialogs of this start's home screen (a late update check of an earlier test may show one of its own). */
    List<Dialog> updateDialogs() {
        // A dialog counts only if it is showing and its context's base context is this start's top
        // activity; one opened by an earlier test's activity has another base and is dropped.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == start.top()).collect(Collectors.toList());
    }

    /** Cancels the update dialog and waits for a tab to take the focus. */
    void cancelUpdate() {
        Dialog dialog = home();
        start.click("bt_cancel");
        assertFalse(dialog.isShowing());
        // Some tab has the focus once focusedText() returns one of the six names.
        assertTrue(start.settleUntil(() -> TABS.contains(focusedText()), 5000));
    }

    View focus() {
        return start.top().getCurrentFocus();
    }

    String focusedText() {
        // Returns "" when the focus is a tile or null, so TABS.contains fails and toTab keeps
        // pressing up.
        return focus() instanceof TextView ? ((TextView) focus()).getText().toString() : "";
    }

    /** Moves up to the tab row and along it with the D-pad to the named tab. */
    void toTab(String name) {
        while (!TABS.contains(focusedText())) press(KeyEvent.KEYCODE_DPAD_UP);
        // Picks the direction by tab index, e.g. from 综艺 (5) to 推荐 (1) it presses left; the first
        // loop guarantees the focus is already on a tab.
        while (!name.equals(focusedText()))
            press(TABS.indexOf(name) < TABS.indexOf(focusedText()) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
    }

    String text(int id) {
        return ((TextView) start.window().findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        return start.window().findViewById(id).isShown();
    }

    void press(int keyCode) {
        start.press(keyCode);
        start.settle(300);
    }

    @Test
    public void homeShowsTheTabsTheGridsAndAChannelAndExitsOnBackTwice() throws Exception {
        cancelUpdate();
        MainActivity main = (MainActivity) start.top();
        // The clock shows hours and minutes as two digits each.
        assertTrue(text(R.id.tv_time).matches("\\d\\d:\\d\\d"));
        ViewGroup tabs = main.findViewById(R.id.ll_channel_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            names.add(((TextView) tab.findViewById(R.id.channel_button)).getText().toString());
            // Side by side, each as wide as its name.
            assertTrue(tab.getWidth() > 0 && tab.getWidth() < tabs.getWidth() / 4);
            // Each tab starts at or after the right edge of the one before, so none overlap.
            if (i > 0) assertTrue(tab.getLeft() >= tabs.getChildAt(i - 1).getRight());
        }
        assertEquals(TABS, names);

        // The recommend grid: sideways keys keep to the tile, up from the top goes back to the
        // tab, and a tile opens its video.
        toTab("推荐");
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(start.settleUntil(() -> focus() instanceof RecommendItem, 10000));
        View first = focus();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right on the first recommend tile keeps the focus on that tile.
        assertEquals(first, focus());
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("推荐", focusedText());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(focus() instanceof RecommendItem && focus() != first);
        // The banners are fetched and sorted by oid; the tile reached by two downs from the tab
        // should open the second of them.
        List<BannerListItem> banners = ApiCall.getSingleton(start.app).bannersService.bannerList(0).blockingGet().response().body().getData();
        banners.sort(Comparator.comparingInt(banner -> banner.oid));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(start.settleUntil(() -> start.top() instanceof VideoActivity, 10000));
        assertEquals(banners.get(1).vid, start.top().getIntent().getIntExtra("videoId", 0));
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(start.settleUntil(() -> start.top() == main, 10000));

        // A channel: down to its banners, down again to its "more" grid, whose last tile opens the
        // channel browser.
        toTab("动漫");
        // bt_more showing means the channel's content has loaded.
        assertTrue(start.settleUntil(() -> shown(R.id.bt_more), 10000));
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(focus() instanceof BannerItem);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(start.settleUntil(() -> focus() instanceof VideoItem, 10000));
        // The second down swaps the channel fragment for MainChannelMore in fcv_channel.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fcv_channel) instanceof MainChannelMore);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // One down and two rights reach the tile that contains cv_show_more.
        assertTrue(focus().findViewById(R.id.cv_show_more) != null);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(start.settleUntil(() -> start.top() instanceof VideoListActivity, 10000));
        assertEquals(3, start.top().getIntent().getIntExtra("channelId", 0));
        assertEquals("动漫", start.top().getIntent().getStringExtra("channelName"));
        // finish() closes the browser directly, so the back presses below act on the home screen.
        start.top().finish();
        assertTrue(start.settleUntil(() -> start.top() == main, 10000));

        // Back leaves the "more" grid for the channel, then twice exits, from inside the channel.
        press(KeyEvent.KEYCODE_BACK);
        // The first back replaces MainChannelMore with MainChannel.
        assertTrue(start.settleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fcv_channel) instanceof MainChannel, 5000));
        assertTrue(start.settleUntil(() -> shown(R.id.bt_more), 10000));
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(focus() instanceof BannerItem);
        press(KeyEvent.KEYCODE_BACK);
        // From inside the channel, the first back only shows the exit toast; the second closes the
        // activity, leaving no top activity.
        assertEquals("再次点击后退出", ShadowToast.getTextOfLatestToast());
        press(KeyEvent.KEYCODE_BACK);
        assertNull(start.top());
    }

    @Test
    public void theUpdateDownloadsWithProgressAndGoesToTheInstaller() {
        Dialog dialog = home();
        assertEquals("囧次元 1.0.1", text(R.id.tv_title));
        assertEquals("版本：1.0.1.0", text(R.id.tv_version));
        assertEquals("1. 新增分集购买\n2. 修复若干问题", text(R.id.tv_info));
        // Center starts the download: the progress bar appears and the button row hides.
        start.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(shown(R.id.progress));
        assertFalse(shown(R.id.ll_buttons));
        assertTrue(start.settleUntil(() -> !dialog.isShowing(), 20000));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progress)).getProgress());
        // After the dialog closes, the progress is 100 and update.apk in the cache directory is
        // 262144 bytes.
        assertEquals(262144, new File(start.app.getCacheDir(), "update.apk").length());
        // The next started activity is the installer: ACTION_VIEW with the APK MIME type and a
        // content URI from the app's file provider.
        Intent install = shadowOf(start.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.lannotro.video_tv.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void aNewerVersionWithATwoDigitPartShowsTheUpdate() throws Exception {
        Path dir = Files.createTempDirectory("data");
        for (File file : new File("stubs/server/data").listFiles()) Files.copy(file.toPath(), dir.resolve(file.getName()));
        // Only the copy's version changes, to 1.0.10.0.
        Files.writeString(dir.resolve("data.json"), Files.readString(dir.resolve("data.json")).replace("\"version\": \"1.0.1.0\"", "\"version\": \"1.0.10.0\""));
        server.stop();
        StubServer newer = new StubServer(dir);
        newer.start(7862, 80, 30088);
        String version = Define.currentVersion;
        // Compared as text, "10" sorts before "9"; the dialog must still show, so each part has to
        // be compared as a number, where 10 is greater than 9.
        Define.currentVersion = "1.0.9.0";
        try {
            home();
            assertEquals("版本：1.0.10.0", text(R.id.tv_version));
        } finally {
            Define.currentVersion = version;
            newer.stop();
            server.start(7862, 80, 30088);
        }
    }

    @Test
    public void aDownApiHostShowsItsError() {
        start = new Start();
        // The API host of the last start, now down.
        SavedHostManager.saveHost(start.app, "http://127.0.0.1:10/");
        start.launch();
        assertTrue(start.settleUntil(() -> start.top() instanceof MainActivity && !shown(R.id.loading), 20000));
        // The toast is its own failure message and must name the ConnectException.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    }

    @Test
    public void anEqualVersionShowsNoUpdate() {
        String version = Define.currentVersion;
        Define.currentVersion = "1.0.1.0"; // the stand-in's tv/update version
        try {
            start = new Start();
            start.launch();
            assertTrue(start.settleUntil(() -> start.top() instanceof MainActivity && shown(R.id.ll_appbar), 30000));
            // Five more seconds let a late update check show a dialog; none may belong to this
            // start.
            start.settle(5000);
            assertTrue(updateDialogs().isEmpty());
        } finally {
            Define.currentVersion = version;
        }
    }

    @Test
    public void loggedOutTheMineTabOffersTheLoginAndItsCardsAskForIt() {
        cancelUpdate();
        toTab("我的");
        assertTrue(shown(R.id.tv_login_for_more));
        assertFalse(shown(R.id.cl_logged_in_user));
        assertEquals("立即登录", text(R.id.tv_login_now));
        assertEquals("您暂未开通VIP会员", text(R.id.tv_vip_info));
        for (String card : List.of("cv_history", "cv_collection", "cv_vip_record", "cv_vip")) {
            // Reset before each card, so each assertion sees only that card's own toast.
            ShadowToast.reset();
            start.click(card);
            start.settle(300);
            assertEquals(card, "请先登录", ShadowToast.getTextOfLatestToast());
            assertTrue(start.top() instanceof MainActivity);
        }
        start.click("cv_userinfo");
        assertTrue(start.settleUntil(() -> start.top() instanceof LoginActivity, 10000));
    }

    @Test
    public void loggedInTheMineTabShowsTheAccountWhichLogsOut() throws Exception {
        cancelUpdate();
        // Logged in as LoginActivity does it, with a VIP for all channels and one for 电影 bought.
        logIn(start.app, "alice@example.com", "alice888");
        ApiCall api = ApiCall.getSingleton(start.app);
        for (int vipId : new int[]{1, 4}) {
            JsonObject extend = new JsonObject();
            extend.addProperty("vip_id", vipId);
            JsonObject order = new JsonObject();
            order.addProperty("type", 1);
            order.add("extend", extend);
            // Creates and pays two orders, vip_id 1 and 4, each through the server's markPaid.
            assertTrue(server.markPaid(api.orderService.create(order).blockingGet().response().body().getData().order_no));
        }
        ((MainActivity) start.top()).loadUserInfo();
        toTab("我的");
        assertTrue(start.settleUntil(() -> shown(R.id.cl_logged_in_user) && text(R.id.tv_username).equals("alice"), 10000));
        assertEquals("10002", text(R.id.tv_uid));
        assertEquals("账号管理", text(R.id.tv_login_now));
        assertEquals(MineFragment.getApplicationName(start.app) + "-VIP会员", text(R.id.tv_vip_name));
        // Two lines: the all-channel VIP's expiry date, then the 电影 channel VIP's.
        assertTrue(text(R.id.tv_vip_info), text(R.id.tv_vip_info).matches("【全频道】  \\d{4}-\\d\\d-\\d\\d 到期\n【电影】  频道 \\d{4}-\\d\\d-\\d\\d 到期"));

        // The user card opens the account manager; its account opens the logout, which logs out.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.cv_userinfo, focus().getId());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(shown(R.id.account_manager));
        // Opening the account manager moves the focus to the first account, which shows the user's
        // name and uid.
        assertEquals(R.id.account_1, focus().getId());
        assertEquals("alice", ((TextView) focus().findViewById(R.id.tv_username)).getText().toString());
        assertEquals("10002", ((TextView) focus().findViewById(R.id.tv_uid)).getText().toString());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(shown(R.id.logout_widget));
        assertEquals(R.id.bt_confirm, focus().getId());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("退出登录成功！", ShadowToast.getTextOfLatestToast());
        // After the confirm press both the token and the user info are cleared, and the logged-out
        // view returns.
        assertNull(GlobalService.getSingleton(start.app).token.get());
        assertNull(GlobalService.getSingleton(start.app).userInfo.get());
        assertFalse(shown(R.id.logout_widget) || shown(R.id.account_manager));
        assertTrue(shown(R.id.tv_login_for_more));
    }
}
