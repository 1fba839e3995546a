/*
 * Builds a Lua VM environment named "parse" and gives the scripts run in it a Java-backed toolkit:
 * HTTP GET and POST, toasts, hashing, Base64, AES-CBC and HMAC. Construction opens the environment
 * and loads the dkjson library from the app assets. It then pairs each Java handler registered
 * with setMethodHandler with a Lua wrapper function evaluated into the same environment. A wrapper
 * packs its arguments, usually as JSON through json.encode, and calls vmplugin.invoke_method with
 * the handler's name. The handler parses that string and answers through callback.success or
 * callback.error, and both AES handlers read the shared static paddingMap.
 */
package com.lannotro.video_tv.global;

import android.content.Context;
import android.widget.Toast;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.digest.DigestUtil;
import cn.hutool.crypto.digest.HMac;
import cn.hutool.crypto.digest.HmacAlgorithm;
import cn.hutool.crypto.symmetric.AES;

import com.lannotro.video_tv.application.GApplication;
import com.lannotro.video_tv.luavm.Luavm;
import com.lannotro.video_tv.utils.Http1OkHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GlobalLuavm {
    public static int luaVersion = 4;
    public Luavm luavm;
    private final Context context;
    /**
     * Maps the padding names that Lua scripts pass as option.padding to hutool Padding values; a
     * name absent from this map makes the AES handlers answer "Unknown Padding".
     */
    static Map<String, Padding> paddingMap = new HashMap<>();
    static {
        paddingMap.put("NoPadding", Padding.NoPadding);
        paddingMap.put("ZeroPadding", Padding.ZeroPadding);
        paddingMap.put("ISO10126", Padding.ISO10126Padding);
        paddingMap.put("OAEP", Padding.OAEPPadding);
        paddingMap.put("PKCS1", Padding.PKCS1Padding);
        paddingMap.put("PKCS5", Padding.PKCS5Padding);
        // PKCS7 resolves to the Java PKCS5 padding, which pads AES's 16-byte blocks the same way
        // PKCS7 does.
        paddingMap.put("PKCS7", Padding.PKCS5Padding);
        paddingMap.put("SSL3", Padding.SSL3Padding);
    }

    /**
     * Returns the instance held by the application object instead of building a new one, so the
     * application context must be a GApplication or the cast throws.
     */
    public static GlobalLuavm getSingleton(Context context) {
        return ((GApplication) context.getApplicationContext()).getGlobalLuavm();
    }

    /**
     * The VM and every handler below are set up inside the constructor, so the object is ready as
     * soon as construction returns.
     */
    public GlobalLuavm(Context context) {
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        luavm = new Luavm(context);
        initParseVM();
    }

    /**
     * Everything here targets the "parse" environment, so it is opened first; dkjson is evaluated
     * before the wrappers because all wrappers except utils.md5, to_upper, to_lower and timestamp
     * call json.encode when run.
     */
    private void initParseVM() {
        // 提供症常的解析环境
        // 装载 dkjson 为 "json" 全局变量
        luavm.open("parse");
        String dkjson_code = null;
        // A failed asset read is only logged: dkjson_code stays null, both evals below are
        // skipped, and the wrappers are still defined but find no json global when called.
        try {
            InputStream nis = context.getAssets().open("dkjson.lua");
            dkjson_code = IoUtil.read(nis).toString();
            nis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dkjson_code != null) {
            luavm.eval("parse", dkjson_code);
            luavm.eval("parse", "local json = _G[\"json\"]");
        }

        // Expects param as a JSON object such as {"url": ..., "header": {...}}; a string that is
        // not an object makes getAsJsonObject throw. header is used only when it is a JSON object
        // of string values.
        luavm.setMethodHandler("httpGet", (param, callback) -> {
            JsonObject param_json_obj = new JsonParser().parse(param).getAsJsonObject();

            String url = null;
            if (param_json_obj.has("url"))
                url = param_json_obj.get("url").getAsString();

            HashMap<String, String> headers = null;
            if (param_json_obj.has("header")) {
                JsonElement headers_obj = param_json_obj.get("header");
                if (headers_obj.isJsonObject()) {
                    headers = new Gson().fromJson(headers_obj.toString(), new TypeToken<HashMap<String, String>>(){}.getType());
                }
            }

            if (url != null) {
                OkHttpClient okHttpClient = Http1OkHttpClient.getClient();
                Request.Builder request_builder = new Request.Builder().url(url);
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        // header() replaces any earlier value under the same name, so each script
                        // header ends up with a single value.
                        request_builder.header(entry.getKey(), entry.getValue());
                    }
                }
                Request request = request_builder.build();
                Call call = okHttpClient.newCall(request);
                // call.execute blocks, so it runs on a new thread and the handler returns at once;
                // callback fires later from that thread. A missing body is reported as an empty
                // string, and any failure, including reading the body, goes to callback.error with
                // the exception.
                new Thread(() -> {
                    try (Response response = call.execute()) {
                        if (response.body() != null) {
                            callback.success(response.body().string());
                        } else {
                            callback.success("");
                        }
                    } catch (Exception e) {
                        callback.error(e.toString(), Arrays.toString(e.getStackTrace()), e);
                    }
                }).start();
            } else {
                // Without a url no request is built, and the raw param is handed back with the
                // error.
                callback.error("参数错误", Arrays.toString(new Exception().getStackTrace()), param);
            }
        });
        // Lua form is httpGet(url, {header = {...}}); option may be omitted, and a nil header
        // simply leaves the key out of the encoded JSON, so no extra headers are sent.
        luavm.eval("parse", "function httpGet(url, option)\n" +
                "    option = option or {}\n" +
                "    return vmplugin.invoke_method('httpGet', json.encode({url = url, header = option['header']})) \n" +
                "end");

        luavm.setMethodHandler("httpPost", (param, callback) -> {
            JsonObject param_json_obj = new JsonParser().parse(param).getAsJsonObject();

            String url = null;
            if (param_json_obj.has("url"))
                url = param_json_obj.get("url").getAsString();

            String body = null;
            if (param_json_obj.has("body"))
                body = param_json_obj.get("body").getAsString();

            HashMap<String, String> headers = null;
            if (param_json_obj.has("header")) {
                JsonElement headers_obj = param_json_obj.get("header");
                if (headers_obj.isJsonObject()) {
                    headers = new Gson().fromJson(headers_obj.toString(), new TypeToken<HashMap<String, String>>(){}.getType());
                }
            }

            // Both url and body are required, so httpPost(url) with no body ends in the error
            // callback rather than an empty POST.
            if (url != null && body != null) {
                OkHttpClient okHttpClient = Http1OkHttpClient.getClient();
                Request.Builder request_builder = new Request.Builder().url(url);
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        request_builder.header(entry.getKey(), entry.getValue());
                    }
                }
                // The body is sent as UTF-8 bytes with no media type attached, so any Content-Type
                // has to come from the script's header table.
                RequestBody requestBody = RequestBody.create(body.getBytes(StandardCharsets.UTF_8));
                request_builder.post(requestBody);
                Request request = request_builder.build();
                Call call = okHttpClient.newCall(request);
                new Thread(() -> {
                    try (Response response = call.execute()) {
                        if (response.body() != null) {
                            callback.success(response.body().string());
                        } else {
                            callback.success("");
                        }
                    } catch (Exception e) {
                        callback.error(e.toString(), Arrays.toString(e.getStackTrace()), e);
                    }
                }).start();
            } else {
                callback.error("参数错误", Arrays.toString(new Exception().getStackTrace()), param);
            }
        });
        luavm.eval("parse", "function httpPost(url, body, option)\n" +
                "    option = option or {}\n" +
                "    return vmplugin.invoke_method('httpPost', json.encode({url = url, body = body, header = option['header']})) \n" +
                "end");


        luavm.setMethodHandler("toast", (param, callback) -> {
            JsonObject param_json_obj = new JsonParser().parse(param).getAsJsonObject();

            String title = null;
            if (param_json_obj.has("info"))
                title = param_json_obj.get("info").getAsString();
            Integer time = null;
            if (param_json_obj.has("time"))
                time = param_json_obj.get("time").getAsInt();

            // A missing time defaults to 3000, which lands on the short side of the check below.
            if (time == null) {
                time = 3000;
            }

            // time only selects between the two Android durations: above 3000 gives LENGTH_LONG
            // (5000 is long), 3000 or less gives LENGTH_SHORT. A missing info leaves title null.
            Toast.makeText(context, title, time > 3000 ? Toast.LENGTH_LONG: Toast.LENGTH_SHORT).show();
            // Success is reported right after show(), without waiting for the toast to disappear.
            callback.success("");
        });
        luavm.eval("parse", "function toast(info, time) \n" +
                "    return vmplugin.invoke_method('toast', json.encode({info = info, time = time})) \n" +
                "end");


        luavm.setMethodHandler("utils_timestamp", (param, callback) -> {
            // Seconds since the epoch: the millisecond clock divided by 1000 with the remainder
            // dropped, so 12,999 ms reads as 12.
            callback.success(String.valueOf(new Date().getTime() / 1000));
        });
        // These four handlers take param as raw text rather than JSON, matching the utils wrappers
        // that pass input unchanged; md5Hex yields 32 lowercase hex digits.
        luavm.setMethodHandler("utils_md5", (param, callback) -> {
            callback.success(DigestUtil.md5Hex(param));
        });
        luavm.setMethodHandler("utils_upper_case", (param, callback) -> {
            callback.success(param.toUpperCase());
        });
        luavm.setMethodHandler("utils_lower_case", (param, callback) -> {
            callback.success(param.toLowerCase());
        });
        // In "byte" mode text must be a JSON array of byte values, as the Lua wrapper builds with
        // string.byte; in "utf8" mode it is a plain string. A missing or other mode ends in
        // "unknown mode".
        luavm.setMethodHandler("utils_base64_encode", (param, callback) -> {
            JsonObject param_json_obj = new JsonParser().parse(param).getAsJsonObject();

            String text = null;
            byte[] byte_text = null;
            if (param_json_obj.has("text")) {
                if (param_json_obj.get("text").isJsonArray()) {
                    byte_text = new Gson().fromJson(param_json_obj.get("text").toString(), byte[].class);
                } else {
                    text = param_json_obj.get("text").getAsString();
                }
            }

            String mode = null;
            if (param_json_obj.has("mode"))
                mode = param_json_obj.get("mode").getAsString();

            if (Objects.equals(mode, "byte")) {
                callback.success(Base64.encode(byte_text));
            } else if (Objects.equals(mode, "utf8")) {
                callback.success(Base64.encode(text));
            } else {
                callback.error("unknown mode", Arrays.toString(new Exception().getStackTrace()), param);
            }
        });
        // Answers in one of two forms: a JSON array of numbers in "byte" mode, which the Lua
        // wrapper turns back into a string with string.char, or the decoded text itself in "utf8"
        // mode.
        luavm.setMethodHandler("utils_base64_decode", (param, callback) -> {
            JsonObject param_json_obj = new JsonParser().parse(param).getAsJsonObject();

            String text = null;
            if (param_json_obj.has("text"))
                text = param_json_obj.get("text").getAsString();

            String mode = null;
            if (param_json_obj.has("mode"))
                mode = param_json_obj.get("mode").getAsString();

            if (Objects.equals(mode, "byte")) {
                // Lua's string.char takes 0-255, so the bytes go out unsigned.
                byte[] bytes = Base64.decode(text);
                int[] values = new int[bytes.length];
                for (int i = 0; i < bytes.length; i++)
                    values[i] = bytes[i] & 0xff;
                callback.success(new Gson().toJson(values));
            } else if (Objects.equals(mode, "utf8")) {
                callback.success(Base64.decodeStr(text));
            } else {
                callback.error("unknown mode", Arrays.toString(new Exception().getStackTrace()), param);
            }
        });
        // key and iv arrive as JSON arrays of byte values made from Lua strings, data as plain
        // text; padding defaults to PKCS5 when the script gives none.
        luavm.setMethodHandler("utils_aes128cbc_encrypt", (param, callback) -> {
            JsonObject param_json_obj = new JsonParser().parse(param).getAsJsonObject();

            String data = null;
            if (param_json_obj.has("data"))
                data = param_json_obj.get("data").getAsString();

            byte[] key = null;
            if (param_json_obj.has("key"))
                key = new Gson().fromJson(param_json_obj.get("key").toString(), byte[].class);

            byte[] iv = null;
            if (param_json_obj.has("iv"))
                iv = new Gson().fromJson(param_json_obj.get("iv").toString(), byte[].class);

            String paddingname = null;
            if (param_json_obj.has("padding"))
                paddingname = param_json_obj.get("padding").getAsString();
            if (paddingname == null) {
                paddingname = "PKCS5";
            }

            // The argument check runs before the padding lookup, so a call missing key, iv or data
            // reports "Argument Error" even if its padding name is also unknown.
            if (data != null && key != null && iv != null) {
                Padding padding = paddingMap.get(paddingname);
                if (padding == null) {
                    callback.error("Unknown Padding", Arrays.toString(new Exception().getStackTrace()), param);
                } else {
                    AES aes = new AES(Mode.CBC, padding, key, iv);
                    // encryptBase64 encrypts data's UTF-8 bytes and returns the ciphertext as
                    // Base64 text.
                    callback.success(aes.encryptBase64(data));
                }
            } else {
                callback.error("Argument Error", Arrays.toString(new Exception().getStackTrace()), param);
            }
        });

        // Takes the same arguments and applies the same checks and padding default as the encrypt
        // handler.
        luavm.setMethodHandler("utils_aes128cbc_decrypt", (param, callback) -> {
            JsonObject param_json_obj = new JsonParser().parse(param).getAsJsonObject();

            String data = null;
            if (param_json_obj.has("data"))
                data = param_json_obj.get("data").getAsString();

            byte[] key = null;
            if (param_json_obj.has("key"))
                key = new Gson().fromJson(param_json_obj.get("key").toString(), byte[].class);

            byte[] iv = null;
            if (param_json_obj.has("iv"))
                iv = new Gson().fromJson(param_json_obj.get("iv").toString(), byte[].class);

            String paddingname = null;
            if (param_json_obj.has("padding"))
                paddingname = param_json_obj.get("padding").getAsString();
            if (paddingname == null) {
                paddingname = "PKCS5";
            }

            if (data != null && key != null && iv != null) {
                Padding padding = paddingMap.get(paddingname);
                if (padding == null) {
                    callback.error("Unknown Padding", Arrays.toString(new Exception().getStackTrace()), param);
                } else {
                    AES aes = new AES(Mode.CBC, padding, key, iv);
                    // decryptStr takes the ciphertext as encoded text, such as the Base64 from
                    // utils.aes128cbc_encrypt, and returns the plaintext string; a round trip
                    // needs the same key, iv and padding.
                    callback.success(aes.decryptStr(data));
                }
            } else {
                callback.error("Argument Error", Arrays.toString(new Exception().getStackTrace()), param);
            }
        });

        luavm.setMethodHandler("utils_hmac_sha1", (param, callback) -> {
            JsonObject param_json_obj = new JsonParser().parse(param).getAsJsonObject();

            String data = null;
            if (param_json_obj.has("data"))
                data = param_json_obj.get("data").getAsString();

            String key = null;
            if (param_json_obj.has("key"))
                key = param_json_obj.get("key").getAsString();

            if (data != null && key != null) {
                // Key and data are both plain strings here; the digest comes back as 40 lowercase
                // hex digits.
                callback.success(SecureUtil.hmacSha1(key).digestHex(data));
            } else {
                callback.error("Argument Error", Arrays.toString(new Exception().getStackTrace()), param);
            }
        });

        luavm.setMethodHandler("utils_hmac_sha256", (param, callback) -> {
            JsonObject param_json_obj = new JsonParser().parse(param).getAsJsonObject();

            String data = null;
            if (param_json_obj.has("data"))
                data = param_json_obj.get("data").getAsString();

            String key = null;
            if (param_json_obj.has("key"))
                key = param_json_obj.get("key").getAsString();

            if (data != null && key != null) {
                // The key is turned into UTF-8 bytes explicitly; the result is 64 lowercase hex
                // digits.
                callback.success(new HMac(HmacAlgorithm.HmacSHA256, StrUtil.utf8Bytes(key)).digestHex(data));
            } else {
                callback.error("Argument Error", Arrays.toString(new Exception().getStackTrace()), param);
            }
        });

        // Defines the utils table of Lua wrappers. base64_encode and base64_decode default mode to
        // "utf8"; in "byte" mode strings travel as arrays of string.byte values, so bytes that are
        // not valid text can cross the JSON step. The AES wrappers always convert key and iv that
        // way but send data as text, taking arguments in the order key, iv, data, option.
        luavm.eval("parse", "utils = {}\n" +
                "function utils.md5 (input)\n" +
                "    return vmplugin.invoke_method('utils_md5', input)\n" +
                "end\n" +
                "function utils.to_upper (input)\n" +
                "    return vmplugin.invoke_method('utils_upper_case', input)\n" +
                "end\n" +
                "function utils.to_lower (input)\n" +
                "    return vmplugin.invoke_method('utils_lower_case', input)\n" +
                "end\n" +
                "function utils.timestamp ()\n" +
                "    return vmplugin.invoke_method('utils_timestamp', '')\n" +
                "end\n" +
                "function utils.base64_encode (input, option)\n" +
                "    option = option or {}\n" +
                "    if (option[\"mode\"] == nil) then option[\"mode\"] = \"utf8\" end\n" +
                "    if (option[\"mode\"] == \"byte\") then\n" +
                "      local bytes = {}\n" +
                "      for i=1,#input,1 do\n" +
                "          bytes[i] = string.byte(input,i)\n" +
                "      end\n" +
                "      return vmplugin.invoke_method('utils_base64_encode', json.encode({text = bytes, mode = option[\"mode\"]}))\n" +
                "    end\n" +
                "    return vmplugin.invoke_method('utils_base64_encode', json.encode({text = input, mode = option[\"mode\"]}))\n" +
                "end\n" +
                "function utils.base64_decode (input, option)\n" +
                "    option = option or {}\n" +
                "    if (option[\"mode\"] == nil) then option[\"mode\"] = \"utf8\" end\n" +
                "    local ret = vmplugin.invoke_method('utils_base64_decode', json.encode({text = input, mode = option[\"mode\"]}))\n" +
                "    if (option[\"mode\"] == \"byte\") then\n" +
                "      local array = json.decode(ret)\n" +
                "      local str = \"\"\n" +
                "      for i,c in ipairs(array) do\n" +
                "        if( c ~= nil ) then\n" +
                "            str = str..string.char(c)\n" +
                "        end\n" +
                "      end\n" +
                "      return str\n" +
                "    end\n" +
                "    return ret \n" +
                "end\n" +
                "function utils.aes128cbc_encrypt (key, iv, data, option)\n" +
                "    option = option or {}\n" +
                "    local key_array = {}\n" +
                "    for i=1,#key,1 do\n" +
                "        key_array[i] = string.byte(key,i)\n" +
                "    end\n" +
                "    local iv_array = {}\n" +
                "    for i=1,#iv,1 do\n" +
                "        iv_array[i] = string.byte(iv,i)\n" +
                "    end\n" +
                "    return vmplugin.invoke_method('utils_aes128cbc_encrypt', json.encode({key = key_array, iv = iv_array, data = data, padding = option[\"padding\"]}))\n" +
                "end\n" +
                "function utils.aes128cbc_decrypt (key, iv, data, option)\n" +
                "    option = option or {}\n" +
                "    local key_array = {}\n" +
                "    for i=1,#key,1 do\n" +
                "        key_array[i] = string.byte(key,i)\n" +
                "    end\n" +
                "    local iv_array = {}\n" +
                "    for i=1,#iv,1 do\n" +
                "        iv_array[i] = string.byte(iv,i)\n" +
                "    end\n" +
                "    return vmplugin.invoke_method('utils_aes128cbc_decrypt', json.encode({key = key_array, iv = iv_array,  data = data, padding = option[\"padding\"]}))\n" +
                "end\n" +
                "function utils.hmac_sha1 (key, data)\n" +
                "    return vmplugin.invoke_method('utils_hmac_sha1', json.encode({key = key, data = data}))\n" +
                "end\n" +
                "function utils.hmac_sha256 (key, data)\n" +
                "    return vmplugin.invoke_method('utils_hmac_sha256', json.encode({key = key, data = data}))\n" +
                "end");
    }

}
