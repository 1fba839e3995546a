/*
 * Manages named Lua VMs through LuavmPlugin and lets Lua code call Java handlers that are
 * registered by name. open maps a string key to a native VM index and a lock. eval queues code on
 * a single-thread executor, holds that key's lock until the plugin reports a result, and posts the
 * outcome to the main thread. This object is passed to LuavmPlugin as its FunctionChannel, and
 * invokeMethod dispatches each call to the handler registered with setMethodHandler.
 */
package com.lannotro.video_tv.luavm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class Luavm implements LuavmCallback.FunctionChannel {
    LuavmPlugin luavmPlugin;
    /**
     * _vms and _locks always gain and lose a key together, in open and close.
     */
    public final ConcurrentHashMap<String, Integer> _vms = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, ReentrantLock> _locks = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, LuavmCallback.JavaFunction> _handlers = new ConcurrentHashMap<>();
    // Evals run one at a time in the order they are called, so a VM's set-up code runs before later code.
    private final ExecutorService _executor = Executors.newSingleThreadExecutor();

    public Luavm(Context context) {
        this.luavmPlugin = new LuavmPlugin(context, this);
    }

    /**
     * A later registration under the same name replaces the earlier handler.
     */
    public void setMethodHandler(String methodName, LuavmCallback.JavaFunction handler) {
        _handlers.put(methodName, handler);
    }

    @Override
    public void invokeMethod(String methodName, String arguments, LuavmCallback.Result result) {
        // An unregistered name gets notImplemented. An exception the handler throws synchronously
        // becomes an error carrying its toString, its stack trace as text, and the exception
        // itself.
        LuavmCallback.JavaFunction handler = _handlers.get(methodName);

        if (handler == null) {
            result.notImplemented();
        } else {
            try {
                handler.exec(arguments, new LuavmCallback.JavaFunctionResult() {
                    @Override
                    public void success(String value) {
                        result.success(value);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        result.error(errorCode, errorMessage, errorDetails);
                    }
                });
            } catch (Exception e) {
                result.error(e.toString(), Arrays.toString(e.getStackTrace()), e);
            }
        }
    }

    /**
     * Opening a key that is already open returns true and opens no second VM. A negative index
     * from the plugin means failure, and nothing is stored.
     */
    public boolean open(String key) {
        if (this._vms.containsKey(key)) return true;

        int vm = this.luavmPlugin.open();
        if (vm >= 0) {
            this._vms.put(key, vm);
            this._locks.put(key, new ReentrantLock());
            return true;
        }

        return false;
    }

    public boolean opened(String key) {
        return this._vms.containsKey(key);
    }

    /**
     * Returns false for an unknown key, or when the native close fails, in which case the key
     * stays in both maps.
     */
    public boolean close(String key) {
        if (!this._vms.containsKey(key)) return false;

        Integer vmIdx = this._vms.get(key);
        if (vmIdx == null) {
            return false;
        } else if (this.luavmPlugin.close(vmIdx)) {
            this._vms.remove(key);
            this._locks.remove(key);
            return true;
        } else {
            return false;
        }
    }

    public void eval(
            String key,
            String code) {
        eval(key, code, null);
    }

    /**
     * Returns at once. A key that is not open when the task runs is dropped without calling
     * result. If the key disappears between that check and the lookups, result receives "VM Not
     * exist".
     */
    public void eval(
            String key,
            String code,
            @Nullable LuavmCallback.LuaResult result
    ) {
        _executor.execute(() -> {
            if (!this._vms.containsKey(key)) return;
            Integer vmIdx = this._vms.get(key);
            ReentrantLock lck = this._locks.get(key);
            if (vmIdx == null || lck == null) {
                if (result != null)
                    new Handler(Looper.getMainLooper()).post(() -> result.error("VM Not exist"));
                return;
            }
            // The lock is released in the success callback, after the result is posted.
            lck.lock();
            this.luavmPlugin.eval(vmIdx, code, new LuavmCallback.LuaResult () {
                @Override
                public void success(ArrayList<String> data) {
                    // The first element is a status. For example, ["OK","1","x"] gives
                    // success(["1","x"]), while ["bad"] gives error("bad"). An empty list calls
                    // nothing but still unlocks.
                    if (result != null && data.size() >= 1) {
                        if (Objects.equals(data.get(0), "OK")) {
                            new Handler(Looper.getMainLooper()).post(() -> result.success(new ArrayList<>(data.subList(1, data.size()))));
                        } else {
                            new Handler(Looper.getMainLooper()).post(() -> result.error(data.get(0)));
                        }
                    }
                    lck.unlock();
                }

                @Override
                public void error(String msg) {

                }
            });
        });
    }
}
