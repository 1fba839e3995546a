/*
 * Loads an image URL into an ImageView with Glide, optionally adding request headers computed by a
 * Lua script taken from the global config. When that script is set, a fresh Lua session evaluates
 * it followed by a call to getHeaders with the URL. The JSON-encoded result becomes the request
 * headers. The session is closed on both the success and error paths. Without the script, or when
 * evaluation reports an error, the URL is loaded plainly.
 */
package com.lannotro.video_tv.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;

import com.lannotro.video_tv.global.GlobalConfig;
import com.lannotro.video_tv.global.GlobalLuavm;
import com.lannotro.video_tv.luavm.Luavm;
import com.lannotro.video_tv.luavm.LuavmCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PicUtils {
    public static void GlideWithHeaders(Context context, String url, ImageView view) {

        // A null or empty URL leaves the view untouched.
        if (url == null || url.isEmpty()) {
            return;
        }
        // Every Glide request here is bound to the application context, so it is not tied to an
        // activity's lifecycle.
        Context applicationContext = context.getApplicationContext();
        GlobalConfig gconfig = GlobalConfig.getSingleton(applicationContext);
        String luaHeader = gconfig.luaHeader();
        if (luaHeader != null) {
            Luavm luavm = GlobalLuavm.getSingleton(applicationContext).luavm;
            // A random 24-character id names the session, so overlapping loads use separate Lua
            // sessions.
            String sessionId = RandomUtil.randomString(24);
            luavm.open(sessionId);

            // The URL is placed inside a double-quoted Lua literal, hence the escaping; the
            // appended code calls getHeaders and cjson.encode on whatever the script defines.
            String code = StrUtil.format("{} do return cjson.encode(getHeaders(\"{}\")) end",
                    luaHeader, escapeLuaString(url));
            luavm.eval(sessionId, code, new LuavmCallback.LuaResult() {
                @Override
                public void success(ArrayList<String> results) {
                    Gson gson = new Gson();
                    String resultString = results.get(0);
                    // The first result is read as a JSON object mapping header names to string
                    // values, and the LinkedHashMap keeps their order.
                    Map<String, String> headers = gson.fromJson(resultString, new TypeToken<LinkedHashMap<String, String>>(){}.getType());
                    LazyHeaders.Builder builder = new LazyHeaders.Builder();
                    for (Map.Entry<String, String> item : headers.entrySet()) {
                        builder.addHeader(item.getKey(), item.getValue());
                    }

                    GlideUrl glideUrl = new GlideUrl(url, builder.build());

                    // A spinner placeholder is shown while the header-based load is in flight;
                    // plain loads get no placeholder.
                    CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(applicationContext);
                    circularProgressDrawable.setStrokeWidth(5f);
                    circularProgressDrawable.setCenterRadius(30f);
                    circularProgressDrawable.setColorFilter(0xffffffff, PorterDuff.Mode.ADD);
                    circularProgressDrawable.start();

                    Glide.with(applicationContext)
                            .load(glideUrl)
                            .placeholder(circularProgressDrawable)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(view);
                    luavm.close(sessionId);
                }

                @Override
                public void error(String err) {
                    Glide.with(applicationContext)
                            .load(url)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(view);
                    luavm.close(sessionId);
                }
            });
        } else {
            Glide.with(applicationContext)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(view);
        }
    }

    private static String escapeLuaString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Backslash and both quote characters get a backslash prefix. Control characters
            // become three-digit decimal escapes, so a newline (10) becomes \010 and a tab becomes
            // \009, which Lua reads back as the same byte.
            if (c == '\\' || c == '"' || c == '\'') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x7f) {
                sb.append(String.format(Locale.ROOT, "\\%03d", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
