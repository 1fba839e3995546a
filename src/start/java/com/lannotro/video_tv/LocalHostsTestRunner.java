package com.lannotro.video_tv;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Runs the tests with HostDefine.hostsHelper pointed at the loader on this machine
 * (-Dvideo_tv.loader, default 127.0.0.1:7862) before GApplication starts.
 */
public class LocalHostsTestRunner extends RobolectricTestRunner {
    public LocalHostsTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Loaded through the sandbox's class loader, so the setting reaches the HostDefine the app
        // runs against and not the runner's copy. It runs before super, which creates the
        // application.
        sandbox.getRobolectricClassLoader().loadClass(LocalHosts.class.getName()).getMethod("apply").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
