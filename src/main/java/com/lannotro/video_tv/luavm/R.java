package com.lannotro.video_tv.luavm;

public final class R {
    private R() {}
}
