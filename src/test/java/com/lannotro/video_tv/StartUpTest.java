package com.lannotro.video_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import cn.hutool.crypto.digest.DigestUtil;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.lannotro.video_tv.activities.MainActivity;
import com.lannotro.video_tv.apis.host_loader.HostDefine;
import com.lannotro.video_tv.define.Define;
import com.lannotro.video_tv.utils.HostsHelper;
import com.lannotro.video_tv.utils.SavedHostManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;


/** Jobs 1, 15 and 16: start-up through the loader, the crash report and the device report. */
public class StartUpTest extends StandInTest {
    @Test
    public void startUpFindsTheApiHostAndOpensHome() {
        Start start = new Start();
        start.launch();
        assertTrue(start.settleUntil(() -> start.top() instanceof MainActivity, 20000));
        assertEquals(server.baseUrl(), SavedHostManager.getSavedHost(start.app));
    }

    @Test
    public void aLoaderAnsweringAnErrorClosesTheApp() {
        String key = Define.auth_aes_key;
        // With another key the loader's answer can't be read, so start-up ends in the error path.
        // The finally block restores the static, which outlives this test.
        Define.auth_aes_key = "0123456789abcdef";
        try {
            assertClosesWith("未知错误: ");
        } finally {
            Define.auth_aes_key = key;
        }
    }

    @Test
    public void noLoaderAnsweringClosesTheApp() {
        // A single known host on port 9, where nothing in the test listens, so no loader answers.
        HostDefine.hostsHelper = new HostsHelper(new HostsHelper.Host[]{new HostsHelper.Host("http", "127.0.0.1", "9", true)});
        assertClosesWith("未知错误: ");
    }

    @Test
    public void anOutdatedVersionClosesTheApp() {
        String version = Define.currentVersion;
        Define.currentVersion = "0.9.0.0";
        try {
            assertClosesWith("该版本已经无法使用");
        } finally {
            Define.currentVersion = version;
        }
    }

    @Test
    public void aHostFailingBeforeTheQueryEndsOrNoHostClosesTheApp() {
        HostDefine.hostsHelper = new HostsHelper(new HostsHelper.Host[0]) {
            @Override
            public void query(HostQueryCallback callback) {
                // A host that drops the connection; the query ends a second after.
                try {
                    // accept() blocks until the app connects, and the socket is closed right away,
                    // so the app sees a dropped connection. Exceptions are swallowed so onEnd is
                    // still reached.
                    Socket dropped;
                    try (ServerSocket dropping = new ServerSocket(0)) {
                        callback.onData(new HostsHelper.Host("http", "127.0.0.1", String.valueOf(dropping.getLocalPort()), true));
                        dropped = dropping.accept();
                    }
                    dropped.close();
                    // Keeps the query open for a second after the failure, so the host fails
                    // before the query ends.
                    Thread.sleep(1000);
                } catch (Exception ignored) {
                }
                callback.onEnd();
            }
        };
        assertClosesWith("未知错误: ");
        // Second case: an empty host list, whose query finds nothing at all.
        HostDefine.hostsHelper = new HostsHelper(new HostsHelper.Host[0]);
        assertClosesWith("未知错误: ");
    }

    @Test
    public void theHostsAreTriedInTheOrderFound() {
        HostDefine.hostsHelper = new HostsHelper(new HostsHelper.Host[0]) {
            @Override
            public void query(HostQueryCallback callback) {
                // A closed port, then the loader, which a HashSet of the two puts first.
                callback.onData(new HostsHelper.Host("http", "127.0.0.1", "10", true));
                try {
                    // The pause makes the closed port arrive first as a separate find; start-up
                    // must move past it to the loader on 7862.
                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                }
                callback.onData(new HostsHelper.Host("http", "127.0.0.1", "7862", true));
                callback.onEnd();
            }
        };
        Start start = new Start();
        start.launch();
        assertTrue(start.settleUntil(() -> start.top() instanceof MainActivity, 20000));
    }

    @Test
    public void aConfigFailureOpensHomeOnce() {
        HostDefine.hostsHelper = new HostsHelper(new HostsHelper.Host[]{new HostsHelper.Host("http", "127.0.0.1", "7862", true),
                new HostsHelper.Host("http", "127.0.0.1", "7863", true)});
        Start start = new Start();
        // The API host of the last start, now down.
        SavedHostManager.saveHost(start.app, "http://127.0.0.1:10/");
        start.launch();
        assertTrue(start.settleUntil(() -> start.top() instanceof MainActivity, 20000));
        // Settling three more seconds gives a second opening of home time to happen. A stack of
        // exactly one proves home opened once.
        start.settle(3000);
        assertEquals(1, start.stack.size());
    }

    @Test
    public void aNameIsResolvedBeforeTheQueryEnds() throws Exception {
        // One resolver refuses at once, the other answers a moment later.
        HttpServer resolver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        resolver.createContext("/resolve", ex -> {
            try {
                // The delay makes this answer arrive after the refusal from port 9.
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            byte[] body = "{\"Answer\":[{\"type\":1,\"data\":\"127.0.0.1\"}]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        resolver.start();
        try {
            HostsHelper helper = new HostsHelper(new HostsHelper.Host[]{new HostsHelper.Host("http", "loader.example", "7862", false, "loader.example")});
            // dohServers is private, so reflection swaps in the two local resolvers in place of
            // the helper's own list.
            Field dohServers = HostsHelper.class.getDeclaredField("dohServers");
            dohServers.setAccessible(true);
            dohServers.set(helper, new ArrayList<>(List.of("http://127.0.0.1:9/resolve",
                    "http://127.0.0.1:" + resolver.getAddress().getPort() + "/resolve")));
            List<String> calls = new ArrayList<>();
            // The assertion runs right after query returns, so the test requires query to block
            // until onEnd. The callbacks are synchronized because they may come from other
            // threads.
            helper.query(new HostsHelper.HostQueryCallback() {
                @Override
                public synchronized void onData(HostsHelper.Host host) {
                    calls.add(host.toString());
                }

                @Override
                public synchronized void onEnd() {
                    calls.add("end");
                }
            });
            // The resolved address is reported with the name in parentheses, and it arrives before
            // "end".
            assertEquals(List.of("http://127.0.0.1:7862(loader.example)", "end"), calls);
        } finally {
            resolver.stop(0);
        }
    }

    void assertClosesWith(String toast) {
        // The reset keeps a toast from an earlier test from satisfying the check.
        ShadowToast.reset();
        Start start = new Start();
        start.launch();
        // A null top means every activity has finished. The toast text doubles as the failure
        // message.
        assertTrue(start.settleUntil(() -> start.top() == null, 20000));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(toast));
    }

    @Test
    public void aCrashIsUploadedAtTheNextStart() throws Exception {
        Start start = new Start();
        // Calling the default handler directly writes the trace without ending the test thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash for the report"));
        File trace = new File(start.app.getFilesDir(), "stack.trace");
        assertTrue(trace.exists());
        // The server is shared across the class, so the count is taken relative to uploads already
        // made.
        int before = server.getUploadedCrashes().size();
        start.launch();
        // The trace file disappears once it has been sent.
        assertTrue(start.settleUntil(() -> !trace.exists(), 20000));
        assertEquals(before + 1, server.getUploadedCrashes().size());
        assertTrue(server.getUploadedCrashes().get(before).contains("IllegalStateException: crash for the report"));
    }

    @Test
    public void theDeviceIsReportedAtStart() {
        Start start = new Start();
        // The expected identifier is the MD5 hex of board, model, manufacturer and device GUID
        // joined by "|". A report must carry it together with inStarting set to true.
        String symbol = DigestUtil.md5Hex(Build.BOARD + "|" + Build.MODEL + "|" + Build.MANUFACTURER + "|" + DeviceID.getGUID(start.app));
        assertTrue(start.settleUntil(() -> server.getReports().stream()
                .anyMatch(report -> report.contains(symbol) && report.contains("\"inStarting\":true")), 20000));
    }
}
