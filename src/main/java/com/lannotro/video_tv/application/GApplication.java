/*
 * Sets up process-wide state when the app starts. It keeps the application context in a static
 * field, installs a crash handler, and creates the shared preferences and the API, config and
 * service objects that other code reaches through the getters. The Lua VM holder is created lazily
 * under the instance lock, and the report object is built on a separate thread, so onCreate does
 * not wait for either.
 */
package com.lannotro.video_tv.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.global.GlobalConfig;
import com.lannotro.video_tv.global.GlobalLuavm;
import com.lannotro.video_tv.global.GlobalReport;
import com.lannotro.video_tv.global.GlobalService;

import java.io.PrintStream;

public class GApplication extends Application {
    private static Context context;

    private SharedPreferences sharedPreferences;
    private ApiCall apiCall;
    private GlobalConfig globalConfig;
    private GlobalLuavm globalLuavm;
    private GlobalService globalService;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line has run in onCreate.
        context = getApplicationContext();

        // 崩溃时写入 stack.trace，下次启动时由 AppExceptionUploader 上传
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // Without append mode, each crash replaces the previous stack.trace. A failure to
            // write it is swallowed, so the earlier handler below still runs.
            try (PrintStream out = new PrintStream(openFileOutput("stack.trace", MODE_PRIVATE))) {
                throwable.printStackTrace(out);
            } catch (Exception ignored) {
            }
            // Chaining keeps the handler that was installed before this one working as usual once
            // the trace is saved.
            if (defaultHandler != null) defaultHandler.uncaughtException(thread, throwable);
        });

        // The preferences file is named after the package.
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        apiCall = new ApiCall(this);
        globalConfig = new GlobalConfig(this);
        globalService = new GlobalService(this);

        // GlobalReport 的构造会阻塞，放到主线程之外
        new Thread(() -> new GlobalReport(this)).start();
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public ApiCall getApiCall() {
        return apiCall;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    /**
     * Built on first use: it loads the native Lua library.
     */
    public synchronized GlobalLuavm getGlobalLuavm() {
        if (globalLuavm == null) globalLuavm = new GlobalLuavm(this);
        return globalLuavm;
    }

    public GlobalService getGlobalService() {
        return globalService;
    }
}
