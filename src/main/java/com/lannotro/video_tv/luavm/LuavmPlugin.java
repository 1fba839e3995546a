package com.lannotro.video_tv.luavm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public class LuavmPlugin {
    private final LuavmCallback.FunctionChannel channel;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LuavmPlugin(Context context, LuavmCallback.FunctionChannel channel) {
        this.channel = channel;
        File filesDir = context.getFilesDir();
        // Points the native side at files/lua and files before any VM is opened by this plugin.
        LuaJNI.set_dirs(new File(filesDir, "lua").getAbsolutePath(), filesDir.getAbsolutePath());
    }

    public int open() {
        // A VM calls the plugin that was set when it was opened.
        synchronized (LuaJNI.class) {
            LuaJNI.set_plugin(this);
            return LuaJNI.open();
        }
    }

    public boolean close(int idx) {
        return LuaJNI.close(idx);
    }

    // Runs on the calling thread: Luavm calls it on its own worker thread and unlocks the VM's
    // lock in result.success, which gets {"OK", values...} or {error text}.
    public void eval(int idx, String code, LuavmCallback.LuaResult result) {
        result.success(new ArrayList<>(Arrays.asList(LuaJNI.eval(idx, code))));
    }

    // Called by lua-core for vmplugin.invoke_method(method, arguments) on the thread running eval.
    // The handler runs on the main thread and may answer on any thread; the answer is waited for.
    // An error or a missing handler is thrown, and becomes a Lua error.
    String invokeMethod(String method, String arguments) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The one-element arrays carry the answer out of a callback that may run on another
        // thread. countDown before await makes these writes visible to the waiting thread.
        String[] answer = new String[1];
        String[] failure = new String[1];
        LuavmCallback.Result result = new LuavmCallback.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result == null ? null : result.toString();
                done.countDown();
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Only the error code becomes the failure text; the message and details are
                // dropped.
                failure[0] = errorCode;
                done.countDown();
            }

            @Override
            public void notImplemented() {
                failure[0] = "Method not implemented: " + method;
                done.countDown();
            }
        };
        Runnable call = () -> channel.invokeMethod(method, arguments, result);
        // On the main thread the handler runs directly, because posting it and then awaiting there
        // would wait forever.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            mainHandler.post(call);
        }
        // There is no timeout, so a handler that never answers blocks the Lua thread for good.
        done.await();
        if (failure[0] != null) throw new RuntimeException(failure[0]);
        // A null answer from the handler is returned as null.
        return answer[0];
    }
}
