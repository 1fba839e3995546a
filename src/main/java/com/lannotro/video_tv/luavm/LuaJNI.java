/*
 * Declares the native Lua bindings, loaded from the lua-core library on first use. Each VM is
 * addressed by the integer index that open returns.
 */
package com.lannotro.video_tv.luavm;

public class LuaJNI {
    static {
        System.loadLibrary("lua-core");
    }

    static native void set_dirs(
            String luaDir,
            String dataDir
    );

    static native void set_plugin(Object plugin);

    static native int open();

    static native boolean close(int idx);

    static native String[] eval(int idx, String code);
}
