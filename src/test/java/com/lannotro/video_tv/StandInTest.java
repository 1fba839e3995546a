package com.lannotro.video_tv;

import android.content.Context;

import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.users.LoginRequestBody;
import com.lannotro.video_tv.global.GlobalService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** Tests of the app against the stand-in server, which each class starts on the app's ports. */
@RunWith(LocalHostsTestRunner.class)
public abstract class StandInTest {
    /**
     * One server is shared by every test of a class. It is started before the first test and
     * stopped after the last.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        // withServerDown restarts the server on these same three ports, so the app's saved host
        // keeps working.
        server.start(7862, 80, 30088);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Takes the steps with the stand-in server down, then starts it again on the app's ports. */
    static void withServerDown(Runnable steps) throws Exception {
        server.stop();
        // finally restarts the server even when a step fails an assertion, so the later tests of
        // the class still reach it.
        try {
            steps.run();
        } finally {
            server.start(7862, 80, 30088);
        }
    }

    /** Logs the user in through the API and keeps the token, as LoginActivity does. */
    static void logIn(Context app, String user, String password) throws Exception {
        // blockingGet waits for the login. A failed call throws here instead of saving a token.
        GlobalService.getSingleton(app).token.save(ApiCall.getSingleton(app).usersService
                .login(LoginRequestBody.Make(app, user, password)).blockingGet().response().body().getData().token);
    }
}
