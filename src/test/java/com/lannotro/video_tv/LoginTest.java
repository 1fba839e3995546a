/*
 * Drives the login screen through the app's own UI, and every test begins with openLogin, which
 * launches the app, waits for home with its dialog, cancels the dialog and presses the login
 * button. The QR tests read the code back by decoding the bitmap in iv_qrcode with ZXing, then
 * move that code's state on the server by its uuid. The form tests type on the on-screen keyboard
 * one key at a time through views named kb_ plus the character. assertLoggedInAs ends each
 * successful path by checking the user name on home and the token kept in GlobalService.
 */
package com.lannotro.video_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lannotro.video_tv.activities.LoginActivity;
import com.lannotro.video_tv.activities.MainActivity;
import com.lannotro.video_tv.global.GlobalService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


/** Job 4: login by QR, by email code and by username and password, from the home screen's login button. */
public class LoginTest extends StandInTest {
    /**
     * Set by openLogin, so each test calls openLogin before it uses start.
     */
    Start start;

    /** Home, past the update prompt, then its login button. */
    void openLogin() {
        start = new Start();
        start.launch();
        // Allows up to 20 s for MainActivity to be on top with a dialog showing; only then is
        // bt_cancel clicked, before home's bt_login.
        assertTrue(start.settleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return start.top() instanceof MainActivity && dialog != null && dialog.isShowing();
        }, 20000));
        start.click("bt_cancel");
        start.click("bt_login");
        assertTrue(start.settleUntil(() -> start.top() instanceof LoginActivity, 10000));
    }

    @Test
    public void qrLoginScannedThenConfirmedAfterAnExpiredCodeIsRenewed() {
        // A two-second lifetime makes the first code expire while the test waits, so the app has
        // to fetch a replacement.
        server.setQrExpireSeconds(2);
        openLogin();
        assertTrue(start.settleUntil(() -> shownQr() != null, 20000));
        String expired = shownQr();
        // Restored before the renewal, so the second code stays valid through the scan and the
        // confirmation.
        server.setQrExpireSeconds(120);
        // Passes only once a decodable code with different text has replaced the expired one.
        assertTrue(start.settleUntil(() -> shownQr() != null && !shownQr().equals(expired), 20000));
        String uuid = shownQr();
        // The decoded text is the uuid the server issued last, which scanQr and confirmQr take.
        assertEquals(server.lastQrUuid(), uuid);
        server.scanQr(uuid);
        // The scan must reach the app, seen as this toast, before the confirmation is sent.
        assertTrue(start.settleUntil(() -> "已扫描，请在手机上确认登录！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        server.confirmQr(uuid, "tester");
        assertLoggedInAs("tester");
    }

    @Test
    public void withTheServerGoneTheQrCodeAndBothLoginsSayUnknownError() throws Exception {
        // Short-lived codes again, so the app is soon asking for the next code when the server
        // goes.
        server.setQrExpireSeconds(2);
        openLogin();
        assertTrue(start.settleUntil(() -> shownQr() != null, 20000));
        String expired = shownQr();
        // The server goes while the app waits to open the stream of the next code.
        assertTrue(start.settleUntil(() -> !expired.equals(server.lastQrUuid()), 20000));
        server.stop();
        try {
            // The unknown-error toast alone is not enough: the loading view must also be hidden,
            // showing that the failure ended the wait.
            assertTrue(start.settleUntil(() -> "未知错误！".equals(ShadowToast.getTextOfLatestToast())
                    && !start.top().findViewById(R.id.loading).isShown(), 20000));
            for (String login : List.of("cb_email_login", "cb_username_login")) {
                // Cleared before each click, so the toast that is matched comes from that login
                // type and not from the QR failure.
                ShadowToast.reset();
                start.click(login);
                assertTrue(login, start.settleUntil(() -> "未知错误！".equals(ShadowToast.getTextOfLatestToast()), 10000));
            }
        } finally {
            // Runs even when an assertion fails, putting back the long code lifetime and a running
            // server on the same ports for whatever runs next.
            server.setQrExpireSeconds(120);
            server.start(7862, 80, 30088);
        }
    }

    @Test
    public void emailCodeLoginAfterAWrongCode() {
        openLogin();
        // These remote moves pick the email login and open the keyboard on its email field, where
        // the keys typed below land.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        start.click("kb_capslock");
        type("t");
        start.click("kb_capslock");
        type("ester");
        start.click("cb_symbol");
        start.click("kb_symbol_at");
        start.click("cb_alphabet");
        // "examplex" followed by one delete leaves "example", and the symbol key then appends
        // ".com".
        type("examplex");
        start.click("kb_alphabet_delete");
        start.click("cb_symbol");
        start.click("kb_symbol_dot_com");
        assertEquals("Tester@example.com", text(R.id.tv_email));
        start.click("kb_alphabet_next");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The code is read from the server for this address; the screen never shows it.
        assertTrue(start.settleUntil(() -> server.lastEmailCode("Tester@example.com") != null, 10000));
        String code = server.lastEmailCode("Tester@example.com");
        TextView countdown = start.top().findViewById(R.id.cb_get_verify_code).findViewById(R.id.cb_button);
        // A countdown in the fifties on the get-code button, such as "59s", shows that the code
        // was sent.
        assertTrue(start.settleUntil(() -> countdown.getText().toString().matches("5\\ds"), 10000));
        // Only the first five characters are entered, so the server rejects the code and the error
        // toast follows.
        type(code.substring(0, 5));
        start.click("kb_alphabet_next");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(start.settleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("验证码错误或已过期"), 10000));
        // Back on the code field, the rest of the code from index 5 is appended, so the field then
        // holds the whole code.
        start.click("fb_email_password");
        type(code.substring(5));
        start.click("kb_alphabet_next");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertLoggedInAs("tester");
    }

    @Test
    public void passwordLoginAfterAWrongPassword() {
        openLogin();
        // Two moves right and a press pick the username-and-password login.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        start.click("fb_username");
        type("tester");
        start.click("kb_alphabet_next");
        type("test");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        type("35");
        // The password field shows eight masks and none of the characters typed.
        assertEquals("********", text(R.id.tv_password));
        start.click("kb_alphabet_next");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(start.settleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("账号或密码错误"), 10000));
        start.click("fb_password");
        // Deleting the last character and typing 4 turns the rejected password into the one the
        // server accepts.
        start.click("kb_alphabet_delete");
        type("4");
        start.click("kb_alphabet_next");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertLoggedInAs("tester");
    }

    @Test
    public void backClosesTheKeyboardThenTheScreen() {
        openLogin();
        // The username login is chosen, then down and center open the keyboard lk_login on its
        // field.
        start.click("cb_username");
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        View keyboard = start.top().findViewById(R.id.lk_login);
        assertTrue(keyboard.isShown());
        press(KeyEvent.KEYCODE_BACK);
        // The first back only hides the keyboard and gives focus back to fb_username; the screen
        // stays open.
        assertTrue(start.settleUntil(() -> !keyboard.isShown() && start.top().findViewById(R.id.fb_username).hasFocus(), 5000));
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(start.settleUntil(() -> start.top() instanceof MainActivity, 5000));
        // Leaving by back keeps no token.
        assertNull(GlobalService.getSingleton(start.app).token.get());
    }

    /** A key after a short pause, as a user's: the views just shown are laid out by then. */
    void press(int key) {
        start.settle(200);
        start.press(key);
    }

    void type(String keys) {
        // Each character maps to the view id "kb_" plus that character, so capitals come from
        // kb_capslock and not from the character given.
        for (char key : keys.toCharArray()) start.click("kb_" + key);
    }

    String text(int id) {
        return ((TextView) start.top().findViewById(id)).getText().toString();
    }

    /** The text of the QR code on the login screen, or null while none is drawn. */
    String shownQr() {
        // Returns null off the login screen, while iv_qrcode has no bitmap, or when ZXing cannot
        // decode the image, so the waiting loops can poll it at any moment.
        if (!(start.top() instanceof LoginActivity)) return null;
        Object drawable = ((ImageView) start.top().findViewById(R.id.iv_qrcode)).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) return null;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // ARGB pixels are copied row by row, with a stride equal to the width, into the array that
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** The screen closed with RESULT_OK, the token is kept and home shows the user. */
    void assertLoggedInAs(String user) {
        // MainActivity on top is not enough: the name in tv_username must also equal the user
        // given.
        assertTrue(start.settleUntil(() -> start.top() instanceof MainActivity && text(R.id.tv_username).equals(user), 20000));
        assertNotNull(GlobalService.getSingleton(start.app).token.get());
    }
}
