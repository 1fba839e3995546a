package com.lannotro.video_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.Jzvd;

import com.lannotro.video_tv.activities.LoginActivity;
import com.lannotro.video_tv.activities.MainActivity;
import com.lannotro.video_tv.activities.OrderActivity;
import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.activities.VipActivateActivity;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.history.HistoryItem;
import com.lannotro.video_tv.global.GlobalLuavm;
import com.lannotro.video_tv.global.GlobalService;
import com.lannotro.video_tv.player.PlayerView;
import com.lannotro.video_tv.utils.UserPictureUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;


/** Jobs 8, 9 and 14: the video page, playback and pictures, from home against the stand-in. */
public class VideoTest extends StandInTest {
    /** Long enough for a loaded machine: each wait ends as soon as its condition holds. */
    static final long WAIT = 60000;
    Start start;

    /** Home, with the update prompt cancelled as a user does. */
    @Before
    public void openHome() {
        start = new Start();
        start.launch();
        assertTrue(start.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), WAIT));
        // Right and then Enter cancel the update prompt by remote keys.
        start.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        start.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Home counts as ready once the recommend view exists.
        assertTrue(start.settleUntil(() -> start.top().findViewById(R.id.recommend) != null, WAIT));
    }

    /** The player is a static of the library: each test leaves none behind. */
    @After
    public void releasePlayer() {
        // The player and CONTAINER_LIST are statics that outlive a test in the JVM, so both are
        // reset.
        Jzvd.releaseAllVideos();
        Jzvd.CONTAINER_LIST.clear();
    }

    /** Down the recommend list to 首尔恋曲 (16 parts, free, plays zy, lp and mao) and Enter. */
    void openTileFromHome() {
        openTileFromHome("首尔恋曲");
    }

    /** Down the recommend list to the tile of name and Enter. */
    void openTileFromHome(String name) {
        assertTrue(start.settleUntil(() -> {
            start.press(KeyEvent.KEYCODE_DPAD_DOWN);
            // Each Down is given time to move the focus before the focused tile is read.
            start.settle(300);
            View focused = start.top().getCurrentFocus();
            TextView title = focused == null ? null : focused.findViewById(R.id.tv_title);
            return title != null && title.getText().toString().equals(name);
        }, WAIT));
        start.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(start.settleUntil(() -> start.top() instanceof VideoActivity, WAIT));
    }

    /** The video page of videoId, opened as a tile opens it. */
    void open(int videoId) {
        start.top().startActivity(new Intent(start.top(), VideoActivity.class).putExtra("videoId", videoId));
        assertTrue(start.settleUntil(() -> start.top() instanceof VideoActivity, WAIT));
    }

    void logIn() throws Exception {
        logIn(start.app, "tester@example.com", "test1234");
    }

    HistoryItem lastHistory() {
        try {
            // This reads the first page of 10 history entries and takes index 0. Any failure gives
            // null, so a wait keeps polling.
            List<HistoryItem> items = ApiCall.getSingleton(start.app).historyService.history(10, 1).blockingGet().response().body().getData().items;
            return items.isEmpty() ? null : items.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    PlayerView player() {
        return (PlayerView) Jzvd.CURRENT_JZVD;
    }

    /** The player plays a URL that contains every one of parts. */
    boolean plays(String... parts) {
        // Only the playing state counts, so a source that is loaded but paused or preparing does
        // not match.
        if (player() == null || player().state != Jzvd.STATE_PLAYING || player().jzDataSource == null) return false;
        for (String part : parts) if (!player().jzDataSource.getCurrentUrl().toString().contains(part)) return false;
        return true;
    }

    /** The text over the page's player, if shown. */
    static String overlay(Activity page) {
        View overlay = page.findViewById(R.id.fl_overlay);
        // A hidden overlay reads as "".
        return overlay.getVisibility() == View.VISIBLE ? ((TextView) page.findViewById(R.id.tv_overlay)).getText().toString() : "";
    }

    /** Fullscreen from the page: Right to the description, Down to 收藏, Left to 全屏, Enter. */
    void fullscreen() {
        start.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        start.press(KeyEvent.KEYCODE_DPAD_DOWN);
        start.press(KeyEvent.KEYCODE_DPAD_LEFT);
        // Focus is checked before Enter, so a changed layout fails here instead of a later step.
        assertEquals("全屏", focused());
        start.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player().screen);
    }

    List<String> texts(View view, Predicate<View> which, List<String> out) {
        // The walk is depth-first in child order and skips hidden subtrees, so the labels come in
        // layout order.
        if (view.isShown() && view instanceof TextView && which.test(view)) out.add(((TextView) view).getText().toString());
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), which, out);
        }
        return out;
    }

    /** The labels of the shown buttons. */
    List<String> buttons() {
        return texts(start.window(), view -> view.getId() == R.id.cb_button, new ArrayList<>());
    }

    /** Clicks the shown view labelled text, or the one of its parents that takes the click. */
    void click(String text) {
        click(start.window(), text);
    }

    void click(View within, String text) {
        View view = find(within, text);
        assertTrue("no " + text, view != null);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    View find(View view, String text) {
        if (!view.isShown()) return null;
        // A matching label with no clickable ancestor is passed over, and the search goes on.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** How many of the page's shown part buttons carry the VIP mark. */
    static int vipMarks(Activity page) {
        ViewGroup parts = page.findViewById(R.id.ll_small_part);
        int marks = 0;
        for (int i = 0; i < parts.getChildCount(); i++) {
            // A mark counts only when both the part button and its VIP icon are shown.
            if (parts.getChildAt(i).isShown() && parts.getChildAt(i).findViewById(R.id.iv_vip).isShown()) marks++;
        }
        return marks;
    }

    String focused() {
        View focus = start.window().findFocus();
        return focus instanceof TextView ? ((TextView) focus).getText().toString() : focus == null ? "" : start.name(focus);
    }

    @Test
    public void theVideoPageShowsTheDetailsPartsSourcesAndRecommendations() throws Exception {
        openTileFromHome();
        assertTrue(start.settleUntil(() -> buttons().contains("猫咪线路"), WAIT));
        VideoActivity page = (VideoActivity) start.top();
        assertEquals("首尔恋曲", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("8.2", ((TextView) page.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("2023 | 韩国 | 爱情 都市", ((TextView) page.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("李成浩 | 金智妍,朴在民", ((TextView) page.findViewById(R.id.tv_actor)).getText().toString());
        assertEquals("音乐制作人与咖啡店老板的爱情故事。", ((TextView) page.findViewById(R.id.tv_details)).getText().toString());
        // All shown labels in order: only the parts of range 1-10 are listed at first.
        assertEquals(List.of("全屏", "收藏", "VIP专享", "1-10", "11-16", "全部剧集", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
                "极速线路", "解析线路", "猫咪线路"), buttons());
        click("11-16");
        // The range 11-16 replaces parts 1-10 with 11-16.
        assertTrue(buttons().containsAll(List.of("11", "16")) && !buttons().contains("10"));
        // The recommendations: the channel's videos, this one among them.
        assertTrue(start.settleUntil(() -> texts(page.findViewById(R.id.cl_recommend), view -> view.getId() == R.id.tv_title, new ArrayList<>())
                .equals(List.of("律政新人", "首尔恋曲", "星光花园")), WAIT));
        click("首尔恋曲");
        // Opening the same video again from its own recommendations is refused with a toast.
        assertEquals("请勿重复打开视频！", ShadowToast.getTextOfLatestToast());
        // The details overlay, from the description: Right from the player, Enter; Back closes it.
        start.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        start.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(page.findViewById(R.id.video_details).isShown());
        start.press(KeyEvent.KEYCODE_BACK);
        assertTrue(!page.findViewById(R.id.video_details).isShown());
        click("全部剧集");
        assertTrue(page.findViewById(R.id.part_selector).isShown());
        start.press(KeyEvent.KEYCODE_BACK);
        assertTrue(!page.findViewById(R.id.part_selector).isShown());
        // Collecting asks a logged-out user to log in; logged in, it collects and uncollects.
        click("收藏");
        assertTrue(start.settleUntil(() -> start.top() instanceof LoginActivity, WAIT));
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        // The user logs in through the API while the login screen is open, and Back then returns
        // to the page.
        logIn();
        start.press(KeyEvent.KEYCODE_BACK);
        assertTrue(start.settleUntil(() -> start.top() == page, WAIT));
        click("收藏");
        assertTrue(start.settleUntil(() -> buttons().contains("已收藏"), WAIT));
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        click("已收藏");
        assertTrue(start.settleUntil(() -> buttons().contains("收藏"), WAIT));
        assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playbackPlaysThePartsInTurnWithSeekingAndTheSelectors() {
        openTileFromHome("长安夜雨"); // 24 parts: the range row 1-10 / 11-20 / 21-24
        VideoActivity page = (VideoActivity) start.top();
        // Its paid parts, 21-24, are marked in their range, and none in the range shown after it.
        assertTrue(start.settleUntil(() -> buttons().contains("21-24"), WAIT));
        click("21-24");
        assertEquals(4, vipMarks(page));
        click("11-20");
        assertEquals(0, vipMarks(page));
        click("1-10");
        // The direct play first, its URL played as it is, from the first part on.
        assertTrue(start.settleUntil(() -> plays(server.baseUrl() + "/media/", "v=14&p=1&"), WAIT));
        // The stand-in's media lasts 3 s: then the next part.
        assertTrue(start.settleUntil(() -> plays("v=14&p=2&") && player().getDuration() > 0, WAIT));
        assertEquals("自动为你播放: 第2集", ShadowToast.getTextOfLatestToast());
        // The line is kept to check that opening the speed selector does not change it.
        String line = page.getPlayingPlay();
        // Fullscreen by a tap on 全屏, the page under the player left as it opened.
        start.click("bt_fullscreen");
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player().screen);
        // Left seeks back 5 s; Down shows the controls, Enter pauses, Down and Right go along the
        // player's selectors, not to the page's buttons under it.
        start.press(KeyEvent.KEYCODE_DPAD_LEFT);
        // The position is under 5 s, so the seek stops at 00:00. The media lasts 00:03.
        assertEquals("跳转到: 00:00 | 00:03", ShadowToast.getTextOfLatestToast());
        start.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("start", focused());
        start.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Jzvd.STATE_PAUSE, player().state);
        start.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("选集", focused());
        start.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("倍速 1.0X", focused());
        start.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(line, page.getPlayingPlay());
        click(player().findViewById(R.id.player_speed_selector), "2.0X");
        assertEquals("倍速 2.0X", ((TextView) player().findViewById(R.id.bt_speed).findViewById(R.id.cb_button)).getText().toString());
        start.press(KeyEvent.KEYCODE_DPAD_DOWN);
        click(player(), "画面比例");
        click(player(), "16:9");
        // "W,16:9" is ConstraintLayout's ratio form, with the width constrained.
        assertEquals("W,16:9", ((ConstraintLayout.LayoutParams) player().findViewById(R.id.surface_container).getLayoutParams()).dimensionRatio);
        start.press(KeyEvent.KEYCODE_DPAD_DOWN);
        click(player(), "选集");
        click(player().findViewById(R.id.player_part_selector), "5");
        assertTrue(start.settleUntil(() -> plays("v=14&p=5&"), WAIT));
    }

    @Test
    public void theLuaAndPlayAddressSourcesPlayAndALuaErrorOffersARetry() {
        openTileFromHome();
        Activity page = start.top();
        assertTrue(start.settleUntil(() -> plays("v=18&p=1&"), WAIT));
        // The "lp" play's parser answers an error to a Lua interface older than 4.
        GlobalLuavm.luaVersion = 3;
        try {
            click("解析线路");
            assertTrue(start.settleUntil(() -> overlay(page).equals("加载视频源出现错误，点击重试！"), WAIT));
            assertTrue(ShadowToast.getTextOfLatestToast().contains("解析需要 Lua 接口版本 4"));
        } finally {
            GlobalLuavm.luaVersion = 4;
        }
        // A tap on the player retries the failed load.
        start.click("player_view");
        // Played as the parser resolved it, with the headers it gave.
        assertTrue(start.settleUntil(() -> plays(server.baseUrl() + "/media/", "v=18&p=1&")
                && (server.baseUrl() + "/").equals(player().jzDataSource.headerMap.get("Referer")), WAIT));
        // A play request that reaches no server offers the retry too.
        ApiCall.getSingleton(start.app).init("http://127.0.0.1:9", start.app);
        try {
            click("2");
            assertTrue(start.settleUntil(() -> overlay(page).equals("加载视频源出现错误，点击重试！"), WAIT));
            assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1:9"));
        } finally {
            ApiCall.getSingleton(start.app).init(server.baseUrl(), start.app);
        }
        start.click("player_view");
        assertTrue(start.settleUntil(() -> plays("v=18&p=2&"), WAIT));
        // "mao" is a catplayer play: its code goes through the play-address service.
        click("猫咪线路");
        assertTrue(start.settleUntil(() -> plays("http://vod.api.zshtys888.com/media/", "v=18&p=2&"), WAIT));
    }

    @Test
    public void thePlayAddressServiceGivesUpOnTheMainThread() throws Exception {
        GlobalService.MaoParser mao = GlobalService.getSingleton(start.app).maoParser;
        List<String> errors = new ArrayList<>();
        GlobalService.MaoUrlCallback callback = new GlobalService.MaoUrlCallback() {
            @Override
            public void onSuccess(String url) {
                errors.add("played " + url);
            }

            @Override
            public void onError(String msg) {
                // Each error records whether it came on the main thread. The expected lists have
                // no prefix, so every error must arrive there.
                errors.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off the main thread: ") + msg);
            }
        };
        // No token from tv/catsecret, twice.
        ApiCall.getSingleton(start.app).init("http://127.0.0.1:9", start.app);
        mao.parse("v", callback);
        assertTrue(start.settleUntil(() -> !errors.isEmpty(), WAIT));
        assertEquals(List.of("获取MaoToken失败！"), errors);
        // A play-address service that rejects every token: one renewal, then its message.
        ApiCall.getSingleton(start.app).init(server.baseUrl(), start.app);
        AtomicInteger plays = new AtomicInteger();
        HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        service.createContext("/", ex -> {
            // /token always gives a token. Every other path answers code 1004 and counts as a
            // play.
            byte[] body = (ex.getRequestURI().getPath().endsWith("/token") ? "{\"code\":0,\"data\":{\"token\":\"p\",\"request_id\":\"r\"}}"
                    : "{\"code\":1004,\"msg\":\"token 已失效\",\"n\":" + plays.incrementAndGet() + "}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        service.start();
        // _maoBaseUrl is a private static and is swapped by reflection. finally restores it.
        Field base = GlobalService.MaoParser.class.getDeclaredField("_maoBaseUrl");
        base.setAccessible(true);
        Object mainBase = base.get(null);
        base.set(null, "http://127.0.0.1:" + service.getAddress().getPort());
        try {
            errors.clear();
            mao.parse("v", callback);
            assertTrue(start.settleUntil(() -> !errors.isEmpty(), WAIT));
            assertEquals(List.of("token 已失效"), errors);
            // 2 plays means the first try plus one retry after renewing the token. Then the
            // message is given.
            assertEquals(2, plays.get());
        } finally {
            base.set(null, mainBase);
            service.stop(0);
        }
    }

    @Test
    public void aVipLineAsksAUserWithoutVipForVip() throws Exception {
        logIn(start.app, "alice@example.com", "alice888"); // the VIP bought here stays with alice
        open(21); // 边境警探: free, lines 720P and 1080P (VIP only)
        Activity page = start.top();
        assertTrue(start.settleUntil(() -> plays("v=21&p=1&q=720&"), WAIT));
        assertTrue(buttons().contains("VIP专享"));
        fullscreen();
        start.press(KeyEvent.KEYCODE_DPAD_DOWN);
        click(player(), "720P");
        click(player().findViewById(R.id.player_resolution_selector), "1080P");
        assertTrue(start.settleUntil(() -> start.top() instanceof VipActivateActivity, WAIT));
        assertEquals("当前视频需要VIP！点击兑换！", overlay(page));
        // VIP paid (by the test's own call): the VIP line plays. Left while the other line loads
        // (its length still unknown) seeks from 0.
        assertTrue(start.settleUntil(() -> ((ImageView) start.top().findViewById(R.id.iv_qrcode)).getDrawable() != null, WAIT));
        // Marking the last order paid stands for the user's payment.
        assertTrue(server.markPaid(server.lastOrderNo()));
        assertTrue(start.settleUntil(() -> start.top() == page && plays("v=21&p=1&q=1080&"), WAIT));
        start.click("bt_fullscreen");
        // The player takes no new line within 200 ms of going fullscreen; a user is slower.
        start.settle(300);
        start.press(KeyEvent.KEYCODE_DPAD_DOWN);
        click(player(), "1080P");
        click(player().findViewById(R.id.player_resolution_selector), "720P");
        start.press(KeyEvent.KEYCODE_DPAD_LEFT);
        // The new line's length is not known yet, so both times read 00:00.
        assertEquals("跳转到: 00:00 | 00:00", ShadowToast.getTextOfLatestToast());
        assertTrue(start.settleUntil(() -> plays("v=21&p=1&q=720&"), WAIT));
    }

    @Test
    public void aPaidPartAsksForALoginThenForBuyingIt() throws Exception {
        // The server rejects this token. The app must drop it (checked below) and ask for a login.
        GlobalService.getSingleton(start.app).token.save("unknown-token");
        open(40); // 月光列车: its one part, 正片, is paid
        Activity page = start.top();
        assertTrue(start.settleUntil(() -> start.top() instanceof LoginActivity, WAIT));
        assertEquals("需要登录！", ShadowToast.getTextOfLatestToast());
        assertNull(GlobalService.getSingleton(start.app).token.get());
        assertEquals("当前视频需要登录！点击登录！", overlay(page));
        logIn();
        start.press(KeyEvent.KEYCODE_BACK);
        assertTrue(start.settleUntil(() -> start.top() instanceof OrderActivity, WAIT));
        assertEquals("需要购买！", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderActivity.ORDER_TYPE_VIDEO, start.top().getIntent().getIntExtra("orderType", 0));
        // The request body is compared exactly, spacing included.
        assertEquals("{\"type\":2,\"extend\":{\"v_id\":40, \"player\":\"zy\", \"part\":\"正片\"}}",
                start.top().getIntent().getStringExtra("requestBody"));
        assertEquals("当前视频需要购买！点击前往购买！", overlay(page));
        assertTrue(texts(page.getWindow().getDecorView(), view -> view.getId() == R.id.cb_button, new ArrayList<>())
                .containsAll(List.of("正片", "全部剧集")));
    }

    @Test
    public void theHistoryIsSavedOnLeavingAndOfferedAgain() throws Exception {
        logIn();
        openTileFromHome();
        assertTrue(start.settleUntil(() -> plays("v=18&p=1&"), WAIT));
        click("2");
        // A position above 0 gives the history a time point to save.
        assertTrue(start.settleUntil(() -> plays("v=18&p=2&") && player().getCurrentPosition() > 0, WAIT));
        start.press(KeyEvent.KEYCODE_BACK);
        assertTrue(start.settleUntil(() -> start.top() instanceof MainActivity, WAIT));
        // The history is saved on leaving and may arrive later, so it is polled.
        assertTrue(start.settleUntil(() -> lastHistory() != null, WAIT));
        assertEquals(18, lastHistory().vid);
        assertEquals("第2集", lastHistory().part);
        assertTrue(lastHistory().time_point > 0);
        open(18);
        assertTrue(start.settleUntil(() -> plays("v=18&p=2&"), WAIT));
        // showedToast matches any toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast("从 第2集 继续播放"));
    }

    @Test
    public void aScrambledAvatarIsShownUnscrambled() throws Exception {
        logIn();
        ((MainActivity) start.top()).loadUserInfo();
        ImageView avatar = start.top().findViewById(R.id.iv_profile_picture);
        assertTrue(start.settleUntil(() -> avatar.getDrawable() != null, WAIT));
        // The picture MainActivity took: the stand-in's <id>_<key>.png, a light disc on the user's colour.
        String picUrl = GlobalService.getSingleton(start.app).userInfo.get().pic_url;
        assertUnscrambled(UserPictureUtils.FromUrl(picUrl));
        // The same picture behind a redirect, and at a name without a dot.
        byte[] png;
        try (InputStream in = new URL(picUrl).openStream()) {
            png = in.readAllBytes();
        }
        HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pictures.createContext("/me", ex -> {
            ex.getResponseHeaders().add("Location", picUrl);
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        pictures.createContext("/plain", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        pictures.start();
        try {
            String base = "http://127.0.0.1:" + pictures.getAddress().getPort();
            assertUnscrambled(UserPictureUtils.FromUrl(base + "/me"));
            // The picture at a name with no dot still decodes at 64 pixels wide.
            assertEquals(64, UserPictureUtils.FromUrl(base + "/plain").getWidth());
        } finally {
            pictures.stop(0);
        }
    }

    static void assertUnscrambled(Bitmap shown) {
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // The disc has radius 20 around (32,32), since 20² = 400. For example, (32,12)
                // gives exactly 400, which is not < 400, so it lies outside.
                boolean disc = (x - 32) * (x - 32) + (y - 32) * (y - 32) < 400;
                assertEquals(x + "," + y, disc, shown.getPixel(x, y) == 0xfff0f0f0);
            }
        }
    }
}
