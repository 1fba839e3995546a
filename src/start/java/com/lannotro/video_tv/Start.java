package com.lannotro.video_tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The start: plays the Android host's part under Robolectric and no more. It creates the app from
 * the manifest, opens the launcher activity and each activity that the app starts (handing a
 * finishing activity's result back to its caller), passes the keys and clicks typed on standard
 * input and shows the screen after each: the visible texts, the focused view, a PNG on request.
 * <p>
 * Input, a command a line: up, down, left, right, enter, back; click VIEW_ID; wait [MS];
 * png FILE; quit.
 */
@RunWith(LocalHostsTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Each command maps to the D-pad key a remote sends; enter is DPAD_CENTER.
     */
    static final Map<String, Integer> KEYS = Map.of("up", KeyEvent.KEYCODE_DPAD_UP, "down", KeyEvent.KEYCODE_DPAD_DOWN,
            "left", KeyEvent.KEYCODE_DPAD_LEFT, "right", KeyEvent.KEYCODE_DPAD_RIGHT,
            "enter", KeyEvent.KEYCODE_DPAD_CENTER, "back", KeyEvent.KEYCODE_BACK);

    /** An open activity, the one that started it and the request code of a start for result. */
    static class Opened {
        final ActivityController<? extends Activity> controller;
        final Opened caller;
        final int requestCode;
        /**
         * The intent that opened it, passed back as the request when its result is delivered.
         */
        final Intent intent;

        Opened(ActivityController<? extends Activity> controller, Opened caller, int requestCode, Intent intent) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    /**
     * The head of the deque is the top activity: push and peek both work there.
     */
    final Deque<Opened> stack = new ArrayDeque<>();
    final Application app = RuntimeEnvironment.getApplication();
    Toast shownToast;

    /** A start is a new process: Glide's singleton keeps nothing of an app from an earlier test in this JVM. */
    public Start() {
        // Runs for each test instance, before the app is created.
        Glide.tearDown();
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exit status is 0 only when every test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        launch();
        settle(3000);
        // The sandbox's System.in is empty: read the process's standard input itself.
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(FileDescriptor.in)));
        // The first pass is a bare wait that prints the launched screen. The loop ends at end of
        // input, on quit, or when every activity has closed.
        for (String line = "wait"; line != null && !stack.isEmpty(); line = in.readLine()) {
            // The limit of 2 keeps the rest of the line as one argument, so a file name may
            // contain spaces.
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].equals("quit")) break;
            if (KEYS.containsKey(words[0])) press(KEYS.get(words[0]));
            else if (words[0].equals("click")) click(words[1]);
            else if (words[0].equals("png")) png(words[1]);
            // wait takes milliseconds; every other command, and a wait without a number, settles
            // 1500 ms.
            settle(words[0].equals("wait") && words.length > 1 ? Long.parseLong(words[1]) : 1500);
            System.out.println(screen());
            if (stack.isEmpty()) break;
        }
    }

    /** Opens the launcher activity, as a device does when the app's icon is chosen; a TV has no touch mode. */
    public void launch() {
        // Set before the first activity opens, so focus behaves as it does with a D-pad.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC);
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Lets the app run for about `millis`: the main looper's clock moves with the real one. */
    public void settle(long millis) {
        // In 20 ms steps the looper clock and the real clock advance together, so work on other
        // threads, such as the player or a download, keeps pace.
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Settles until `done` holds or `millis` pass; tells whether it holds. */
    public boolean settleUntil(BooleanSupplier done, long millis) {
        // done is checked every 100 ms, so the total wait is millis rounded up to the next 100 ms.
        for (long waited = 0; !done.getAsBoolean(); waited += 100) {
            if (waited >= millis) return false;
            settle(100);
        }
        return true;
    }

    /** Opens what the app started and closes what it finished. */
    void follow() {
        if (stack.isEmpty()) return;
        ShadowActivity.IntentForResult started;
        // Only the top activity's starts are collected; each one opens above it, with it as the
        // caller.
        while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            open(started.intent, stack.peek(), started.requestCode);
        }
        // Any activity in the stack may finish, not only the top one.
        for (Iterator<Opened> it = stack.iterator(); it.hasNext(); ) {
            Opened opened = it.next();
            if (!opened.controller.get().isFinishing()) continue;
            boolean wasTop = opened == stack.peek();
            // Removed through the iterator, so the loop goes on over the rest.
            it.remove();
            opened.controller.pause().stop().destroy();
            // A result goes back only for a start with a request code of 0 or more, and only while
            // the caller is still open.
            if (opened.caller != null && opened.requestCode >= 0 && stack.contains(opened.caller)) {
                ShadowActivity result = shadowOf(opened.controller.get());
                shadowOf(opened.caller.controller.get()).receiveResult(opened.intent, result.getResultCode(), result.getResultIntent());
            }
            // The activity below comes back to the front only when the one that closed was on top.
            if (wasTop && !stack.isEmpty()) stack.peek().controller.restart().resume();
        }
        // Every step gives newly shown TextureViews their surface.
        if (!stack.isEmpty()) surfaces(top().getWindow().getDecorView());
    }

    /**
     * The device's decoder for a media type (the stand-in serves H.264 video): Robolectric's
     * MediaCodec passes the samples through, which lets a player prepare, play and complete.
     */
    static void addDecoder(String type) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, type);
        String name = "start.decoder." + type;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        // Input and output buffers of 1 << 17 = 131,072 bytes; each input sample is copied to the
        // output unchanged.
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(1 << 17, 1 << 17, (in, out) -> out.put(in)));
    }

    /** Gives a shown TextureView a surface and tells its listener, as the device's renderer does on drawing it. */
    void surfaces(View view) {
        if (!view.isShown()) return;
        // Checking isAvailable means each view gets a texture only once.
        if (view instanceof TextureView && !((TextureView) view).isAvailable() && ((TextureView) view).getSurfaceTextureListener() != null) {
            SurfaceTexture texture = new SurfaceTexture(0);
            ((TextureView) view).setSurfaceTexture(texture);
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) surfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    void open(Intent intent, Opened caller, int requestCode) {
        Class<? extends Activity> type;
        try {
            // A component outside the app, or an intent with no component, ends in the catch and
            // is only printed.
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (Exception e) {
            System.out.println("started outside the app: " + intent);
            return;
        }
        // The caller pauses and stops as it would behind the new activity.
        if (!stack.isEmpty()) stack.peek().controller.pause().stop();
        // setup takes the activity through create, start, postCreate and resume, and makes it
        // visible.
        stack.push(new Opened(Robolectric.buildActivity(type, intent).setup(), caller, requestCode, intent));
    }

    /** The window that takes input: a showing dialog, else the top activity's. */
    View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked; an older one still showing underneath is ignored.
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    /** A key press; an arrow that nothing takes moves the focus, as the device's view root does. */
    public void press(int keyCode) {
        View window = window();
        boolean taken = window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // The key counts as taken if either the down or the up event was handled.
        taken |= window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = window.findFocus();
        // Only arrow keys move focus here; enter and back never do.
        if (!taken && direction != 0 && focused != null) {
            View next = focused.focusSearch(direction);
            if (next != null) next.requestFocus(direction);
        }
    }

    public void click(String idName) {
        // An unknown id name gives 0 from getIdentifier, and no view is found.
        View view = window().findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
        if (view == null) System.out.println("no view " + idName);
        else tapped(view).performClick();
    }

    /** What a tap on the view reaches: the view if it takes clicks, else the first clickable view inside it. */
    static View tapped(View view) {
        // The search is depth-first, children in order, and the first clickable view wins; if none
        // is found, the view itself is returned.
        for (int i = 0; !view.isClickable() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = tapped(((ViewGroup) view).getChildAt(i));
            if (hit.isClickable()) return hit;
        }
        return view;
    }

    public void png(String file) throws Exception {
        View window = window();
        // The window must be laid out, because a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    /** The screen as text: the top activity, a new toast, the visible texts and the focus. */
    public String screen() {
        if (stack.isEmpty()) return "== the app has closed ==";
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + " ==\n");
        Toast toast = ShadowToast.getLatestToast();
        // Each toast is printed once; shownToast remembers the last one reported.
        if (toast != null && toast != shownToast) {
            shownToast = toast;
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        texts(window(), out);
        View focused = window().findFocus();
        out.append("focus: ").append(focused == null ? "none" : name(focused));
        return out.toString();
    }

    void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        // Only non-empty texts are listed, one line per view with newlines turned into spaces, and
        // a leading * marks the focused view.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view.isFocused() ? "* " : "  ").append(name(view)).append(": ")
                    .append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    String name(View view) {
        try {
            // Uses the resource entry name when the view has an id, otherwise the class name; an
            // id with no resource name also falls back to the class name.
            return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : app.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return view.getClass().getSimpleName();
        }
    }
}
