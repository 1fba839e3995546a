/*
 * Groups the callback interfaces of the Lua bridge. One set lets a named Java handler answer calls
 * routed through a channel, and another reports the values or error from evaluating Lua code.
 */
package com.lannotro.video_tv.luavm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class LuavmCallback {
    public interface JavaFunctionResult {
        void success(String result);

        void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails);
    }
    public interface JavaFunction {
        void exec(String param, JavaFunctionResult result);
    }

    /**
     * Luavm passes success the values that follow the leading status entry, and passes error the
     * status text when it is not OK.
     */
    public interface LuaResult {
        void success(ArrayList<String> result);
        void error(String msg);
    }

    public interface FunctionChannel {
        public void invokeMethod(@NonNull String method, @Nullable String arguments, @NonNull Result result);
    }

    /**
     * notImplemented is used when no handler is registered under the requested method name.
     */
    public interface Result {
        public void success(@Nullable Object result);

        public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails);

        public void notImplemented();
    }
}
