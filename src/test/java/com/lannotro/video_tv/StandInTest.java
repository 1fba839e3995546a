package com.lannotro.video_tv;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** Tests of the app against the stand-in server, which each class starts on the app's ports. */
@RunWith(LocalHostsTestRunner.class)
public abstract class StandInTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        server.start(7862, 80, 30088);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
