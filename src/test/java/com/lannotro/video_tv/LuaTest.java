package com.lannotro.video_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.lannotro.video_tv.activities.MainActivity;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.video.VideoSource;
import com.lannotro.video_tv.define.Define;
import com.lannotro.video_tv.global.GlobalLuavm;
import com.lannotro.video_tv.luavm.LuavmCallback;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;


/** The Lua bridge: the native VM, LuavmPlugin and GlobalLuavm's helpers, with the stand-in. */
public class LuaTest extends StandInTest {
    Start start;

    @Before
    public void openHome() {
        start = new Start();
        start.launch();
        // The "parse" VM loads json and the helpers with evals on threads of their own, in no set
        // order: made now, it has them long before the tests' evals, as on a device.
        GlobalLuavm.getSingleton(start.app);
        assertTrue(start.settleUntil(() -> start.top() instanceof MainActivity, 20000));
    }

    /** Runs code in the "parse" VM: the values, or the error text as the only item after "ERROR". */
    List<String> eval(String code) {
        List<String> out = new ArrayList<>();
        GlobalLuavm.getSingleton(start.app).luavm.eval("parse", code, new LuavmCallback.LuaResult() {
            @Override
            public void success(ArrayList<String> result) {
                out.addAll(result);
                // The mark goes in front of the values added just before. Index 0 is "OK" or
                // "ERROR", e.g. ["2","ok"] becomes ["OK","2","ok"].
                out.add(0, "OK");
            }

            @Override
            public void error(String msg) {
                out.add("ERROR");
                out.add(msg);
            }
        });
        // Empty until one of the two callbacks fills the list.
        assertTrue(start.settleUntil(() -> !out.isEmpty(), 20000));
        return out;
    }

    @Test
    public void theParseVmRunsASourcesParserWithTheHelpers() throws Exception {
        VideoSource source = ApiCall.getSingleton(start.app).videoService.playUrl(23, "lp", "第1集")
                .blockingGet().response().body().getData().get(0);
        assertEquals(1, source.ps);
        // The script as VideoActivity builds it: device_info, the source's parse code, parser(url).
        String script = "local device_info = {[\"version\"] = " + GlobalLuavm.luaVersion + ", [\"app_version\"] = \""
                + Define.currentVersion + "\"}\n" + source.parse + "\nreturn parser(\"" + source.url + "\")";
        List<String> values = eval(script);
        // Eval's mark plus four values from parser: its own status, the url, an object, and a
        // kind.
        assertEquals(values.toString(), 5, values.size());
        assertEquals("OK", values.get(1));
        // With kind "multi", the url value is already a JSON list of urls. Otherwise the single
        // url is wrapped into that shape.
        String urls = values.get(4).equals("multi") ? values.get(2) : "[{\"url\":\"" + values.get(2) + "\"}]";
        assertTrue(JsonParser.parseString(urls).getAsJsonArray().get(0).getAsJsonObject().get("url").getAsString()
                .startsWith(server.baseUrl() + "/media/"));
        // The third value must parse as a JSON object.
        assertTrue(JsonParser.parseString(values.get(3)).isJsonObject());
    }

    @Test
    public void aScriptErrorComesBackAndTheVmStaysUsable() {
        // Indexing nil raises a runtime error. The eval after it on the same VM must still
        // succeed.
        List<String> failed = eval("local t = nil\nreturn t.x");
        assertEquals("ERROR", failed.get(0));
        assertTrue(failed.get(1), failed.get(1).contains("attempt to index a nil value"));
        // json.decode working here shows the helpers are still loaded after the error.
        assertEquals(List.of("OK", "2", "ok"), eval("return 1 + 1, json.decode('[\"ok\"]')[1]"));
    }

    @Test
    public void base64DecodeInByteModeGivesBytesAbove127() {
        // Byte mode must give the raw bytes, 255 and 1 here, with the value above 127 unchanged.
        assertEquals(List.of("OK", "255", "1"), eval("local s = utils.base64_decode('/wE=', {mode = 'byte'})\nreturn string.byte(s, 1, 2)"));
    }

    @Test
    public void homeCoversLoadWithTheHeadersOfTheConfigScript() {
        // RecommendItem loads its cover through PicUtils; the stand-in serves it only with the
        // headers that the config's "lua_header" script computes.
        assertTrue(start.settleUntil(() -> {
            // Null until home lists a recommended item.
            ImageView cover = start.top().findViewById(R.id.iv_cover);
            return cover != null && cover.getDrawable() instanceof TransitionDrawable;
        }, 20000));
    }
}
