/*
 * Tests buying a part and buying VIP through the order screens, with the test server holding each
 * order's state. openHomeLoggedIn logs in directly and loads the user; from there a paid video's
 * page leads to OrderActivity, or the Mine tab's cv_vip card leads to VipActivateActivity. The
 * server's lastOrderNo is the order the app made last, and scanOrder, markPaid and closeOrder move
 * it on while the tests watch the pay text, the QR, the latest toast and new order numbers.
 * Pointing ApiCall at an address where no server answers, and restoring it in finally, makes order
 * and price requests fail.
 */
package com.lannotro.video_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotro.video_tv.activities.MainActivity;
import com.lannotro.video_tv.activities.OrderActivity;
import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.activities.VipActivateActivity;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.global.GlobalService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Jobs 10 and 11: buying a part and buying VIP against the order stand-in, which stays unpaid unless a test pays. */
public class OrderTest extends StandInTest {
    /**
     * Made with each test instance; the helpers call launch on it before anything else.
     */
    Start start = new Start();

    /** Home, past the update prompt, logged in as LoginActivity does, with the user loaded as after its result. */
    void openHomeLoggedIn(String user, String password) throws Exception {
        start.launch();
        // The dialog shown on launch must be up before bt_cancel is clicked.
        assertTrue(start.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000));
        start.click("bt_cancel");
        // logIn skips LoginActivity, so the user that its result would load is loaded here by
        // calling loadUserInfo on home directly.
        logIn(start.app, user, password);
        ((MainActivity) start.top()).loadUserInfo();
        // A set userInfo shows that the load finished before any screen that needs the user is
        // opened.
        assertTrue(start.settleUntil(() -> GlobalService.getSingleton(start.app).userInfo.get() != null, 20000));
    }

    /** The video page of a paid part opens the buy screen, whose order's QR shows once its stream opens. */
    String openOrder(String user, String password, int videoId) throws Exception {
        openHomeLoggedIn(user, password);
        // The video page gets its id as the "videoId" extra; ids 9 and 8 here, with these users,
        // lead on to OrderActivity.
        start.top().startActivity(new Intent(start.top(), VideoActivity.class).putExtra("videoId", videoId));
        assertTrue(start.settleUntil(() -> start.top() instanceof OrderActivity && qrShown(), 30000));
        // The order on screen is taken to be the server's latest, so no other order may be made
        // between the wait and this read.
        return server.lastOrderNo();
    }

    String text(int id) {
        View view = start.window().findViewById(id);
        // Compound buttons keep their text on an inner cb_button, so the lookup goes one level
        // down whenever that child exists.
        if (view.findViewById(R.id.cb_button) != null) view = view.findViewById(R.id.cb_button);
        return ((TextView) view).getText().toString();
    }

    boolean qrShown() {
        // Only checks that a drawable is set, not which one; the dropped-stream test compares
        // drawables by identity instead.
        return ((ImageView) start.window().findViewById(R.id.iv_qrcode)).getDrawable() != null;
    }

    @Test
    public void buyAPartFromTheVideoPage() throws Exception {
        String order = openOrder("tester", "test1234", 9);
        // Three seconds without payment must leave OrderActivity on top.
        start.settle(3000);
        assertTrue("unpaid stays on the order", start.top() instanceof OrderActivity);
        assertTrue(server.scanOrder(order));
        // The scan made on the server must reach the app and change tv_qrcode.
        assertTrue(start.settleUntil(() -> text(R.id.tv_qrcode).equals("已扫码，待支付…"), 20000));
        assertTrue(server.markPaid(order));
        // Payment returns to the video page, where bt_vip reads as unlocked, with the success
        // toast as the latest.
        assertTrue(start.settleUntil(() -> start.top() instanceof VideoActivity && text(R.id.bt_vip).equals("已解锁"), 30000));
        assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedOrderOrAFailedShippingMakesANewOrder() throws Exception {
        String first = openOrder("alice", "alice888", 8);
        // Closing with false must lead the app to make a new order, seen as a changed lastOrderNo.
        assertTrue(server.closeOrder(first, false));
        assertTrue(start.settleUntil(() -> !first.equals(server.lastOrderNo()), 20000));
        String second = server.lastOrderNo();
        // Closing with true also brings a new order, and this time the latest toast is the failure
        // message and a QR shows again.
        assertTrue(server.closeOrder(second, true));
        assertTrue(start.settleUntil(() -> !second.equals(server.lastOrderNo()), 20000));
        assertEquals("兑换失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(start.settleUntil(() -> start.top() instanceof OrderActivity && qrShown(), 20000));
    }

    @Test
    public void aDroppedOrderStreamMakesANewOrderAndAnOrderNotMadeSaysWhy() throws Exception {
        String first = openOrder("alice", "alice888", 8);
        // Kept so the next wait can require a different drawable object, not merely a set one.
        Drawable firstQr = ((ImageView) start.window().findViewById(R.id.iv_qrcode)).getDrawable();
        // The stream drops with the server; the server back, a new order's QR.
        server.stop();
        // Restarted on the same ports at once, so only the dropped stream fails and the new order
        // can still be made.
        server.start(7862, 80, 30088);
        assertTrue(start.settleUntil(() -> !first.equals(server.lastOrderNo())
                && ((ImageView) start.window().findViewById(R.id.iv_qrcode)).getDrawable() != firstQr, 20000));
        // Dropped again, with no server at the API's address: the new order's failure is told.
        ApiCall.getSingleton(start.app).init("http://127.0.0.1:9", start.app);
        try {
            server.stop();
            // Restarting drops the stream again; the new order request now goes to the changed
            // address and fails.
            server.start(7862, 80, 30088);
            assertTrue(start.settleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1:9")
                    && start.window().findViewById(R.id.loading).getVisibility() == View.GONE, 20000));
            assertTrue(start.top() instanceof OrderActivity);
        } finally {
            // Restored in finally so later steps and tests reach the server again.
            ApiCall.getSingleton(start.app).init(server.baseUrl(), start.app);
        }
    }

    /** The Mine tab's VIP card opens the VIP screen, the first all-channel plan chosen with its order's QR. */
    String openVip() throws Exception {
        openHomeLoggedIn("bob", "bob2024");
        // Up then left moves focus to the Mine tab, whose cv_vip card exists only once that tab's
        // view is built.
        start.press(KeyEvent.KEYCODE_DPAD_UP);
        start.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(start.settleUntil(() -> start.window().findViewById(R.id.cv_vip) != null, 20000));
        start.click("cv_vip");
        assertTrue(start.settleUntil(() -> start.top() instanceof VipActivateActivity && qrShown(), 30000));
        // The first all-channel plan is selected and its order made without any key press.
        assertEquals("已选：【全部频道】频道_有效期【30】天", text(R.id.tv_item_info));
        return server.lastOrderNo();
    }

    @Test
    public void buyVipFromTheMineTab() throws Exception {
        String full = openVip();
        // screen() gives the window's text, which here also holds the other all-channel plans.
        assertTrue(start.screen().contains("全站季卡") && start.screen().contains("全站年卡"));
        // Up then right leaves the all-channel plans for the per-channel ones.
        start.press(KeyEvent.KEYCODE_DPAD_UP);
        start.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // The channels of the per-channel plans, the focused first one's plans listed.
        assertTrue(start.settleUntil(() -> start.screen().contains("  tv_title: 30天"), 20000));
        for (String channel : new String[]{"电影", "电视剧", "动漫", "综艺"}) assertTrue(start.screen().contains("tv_title: " + channel));
        // Down picks a per-channel plan, which gets its own new order, showing the
        // waiting-for-scan text and a QR.
        start.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(start.settleUntil(() -> !full.equals(server.lastOrderNo()) && text(R.id.tv_pay_info).equals("等待扫码…") && qrShown(), 20000));
        // The test does not fix which channel comes first, so any of the four may be the one
        // chosen.
        assertTrue(text(R.id.tv_item_info).matches("已选：【(电影|电视剧|动漫|综艺)】频道_有效期【30】天"));
        String order = server.lastOrderNo();
        assertTrue(server.scanOrder(order));
        assertTrue(start.settleUntil(() -> text(R.id.tv_pay_info).equals("已扫码，待支付…"), 20000));
        assertTrue(server.markPaid(order));
        // Payment ends on home, where the VIP button offers a renewal and tv_vip_info ends with an
        // expiry.
        assertTrue(start.settleUntil(() -> start.top() instanceof MainActivity && text(R.id.tv_activate_vip).equals("立即续费"), 30000));
        assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(text(R.id.tv_vip_info).endsWith("到期"));
    }

    @Test
    public void aClosedOrFailedVipOrderMakesANewOrder() throws Exception {
        String first = openVip();
        assertTrue(server.closeOrder(first, false));
        assertTrue(start.settleUntil(() -> !first.equals(server.lastOrderNo()), 20000));
        String second = server.lastOrderNo();
        // The second order must be on screen before it is closed, so the close acts on an order
        // the app is showing.
        assertTrue(start.settleUntil(() -> text(R.id.tv_pay_info).equals("等待扫码…") && qrShown(), 20000));
        assertTrue(server.closeOrder(second, true));
        assertTrue(start.settleUntil(() -> !second.equals(server.lastOrderNo()), 20000));
        assertEquals("兑换失败，请重试！", ShadowToast.getTextOfLatestToast());
        // After the failure toast the VIP screen stays open, unlike after a payment.
        assertTrue(start.top() instanceof VipActivateActivity);
    }

    @Test
    public void aPlanPickedAgainAfterItsOrderEndedOrWasNotMadeMakesANewOrder() throws Exception {
        String first = openVip();
        // Right moves to the 90-day plan, which gets its own order, the second.
        start.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(start.settleUntil(() -> text(R.id.tv_item_info).contains("【90】") && text(R.id.tv_pay_info).equals("等待扫码…"), 20000));
        String second = server.lastOrderNo();
        // The first plan's order ends while the second is chosen: back on it, a new order.
        assertTrue(server.closeOrder(first, false));
        // Two seconds let the app learn that the first order closed before focus goes back to that
        // plan.
        start.settle(2000);
        start.press(KeyEvent.KEYCODE_DPAD_LEFT);
        // Back on the first plan, a new order is made instead of showing the closed one again.
        assertTrue(start.settleUntil(() -> !second.equals(server.lastOrderNo()) && text(R.id.tv_pay_info).equals("等待扫码…"), 20000));
        // The third plan's order can't be made (no server at the API's address); chosen again later, it is.
        ApiCall.getSingleton(start.app).init("http://127.0.0.1:9", start.app);
        try {
            // Two moves right reach the 365-day plan while no order can be made.
            start.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            start.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            assertTrue(start.settleUntil(() -> text(R.id.tv_item_info).contains("【365】"), 20000));
            // Three seconds let that failed request finish before the address is restored.
            start.settle(3000);
        } finally {
            ApiCall.getSingleton(start.app).init(server.baseUrl(), start.app);
        }
        // third is still the order made on returning to the first plan, because no 365-day order
        // was made.
        String third = server.lastOrderNo();
        start.press(KeyEvent.KEYCODE_DPAD_LEFT);
        // Left then right selects the 365-day plan anew, and with the server reachable its order
        // is made.
        start.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(start.settleUntil(() -> !third.equals(server.lastOrderNo()) && text(R.id.tv_pay_info).equals("等待扫码…"), 20000));
        assertTrue(text(R.id.tv_item_info).contains("【365】"));
        // A price list that can't be had is told.
        start.press(KeyEvent.KEYCODE_BACK);
        assertTrue(start.settleUntil(() -> start.top() instanceof MainActivity, 20000));
        // With the address changed on home, opening VIP fails to load the prices, while
        // VipActivateActivity still opens and its toast names the address.
        ApiCall.getSingleton(start.app).init("http://127.0.0.1:9", start.app);
        try {
            start.click("cv_vip");
            assertTrue(start.settleUntil(() -> start.top() instanceof VipActivateActivity
                    && String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1:9"), 20000));
        } finally {
            ApiCall.getSingleton(start.app).init(server.baseUrl(), start.app);
        }
    }
}
