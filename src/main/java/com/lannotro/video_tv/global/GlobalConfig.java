/*
 * Holds server configuration entries keyed by their action name, loaded from the config service on
 * an io thread. Accessors such as catPlayer and luaHeader go through tryGetConfigs, which returns
 * null and starts a background load while nothing is loaded. As a result, a first call usually
 * returns null and a later call sees the map. loadConfigs can also be called directly with a
 * callback to learn when loading ends.
 */
package com.lannotro.video_tv.global;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.config.ConfigItem;
import com.lannotro.video_tv.application.GApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.adapter.rxjava3.Result;

public class GlobalConfig {
    private final Context context;

    private ConcurrentHashMap<String, ConfigItem> configs;

    public GlobalConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The instance lives on the application object, so the context's application must be a
     * GApplication or the cast throws.
     */
    public static GlobalConfig getSingleton(Context context) {
        return ((GApplication) context.getApplicationContext()).getGlobalConfig();
    }

    /**
     * The field is read once into a local so the null check and the returned value refer to the
     * same map; each call made while it is still null starts another request.
     */
    ConcurrentHashMap<String, ConfigItem> tryGetConfigs() {
        ConcurrentHashMap<String, ConfigItem> configs = this.configs;
        if (configs == null) {
            // Not loaded yet: start loading in the background
            loadConfigs(null);
        }
        return configs;
    }

    public void loadConfigs(LoadConfigCallback callback) {
        // Only subscribeOn is applied, so callbacks are not moved to the main thread.
        ApiCall.getSingleton(this.context).configService.getConfig()
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Result<ResponseData<ArrayList<ConfigItem>>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull Result<ResponseData<ArrayList<ConfigItem>>> res) {
                        ResponseData<ArrayList<ConfigItem>> responseData;
                        // A Result without a response or body, as Retrofit gives for a failed
                        // call, is reported as an error.
                        if (res.response() == null || res.response().body() == null) {
                            if (callback != null) {
                                callback.onError();
                            }
                            return;
                        }
                        try {
                            responseData = res.response().body();
                            ArrayList<ConfigItem> items = responseData.getData();
                            // A fresh map is filled and then assigned, so a reader never sees a
                            // partly filled map.
                            ConcurrentHashMap<String, ConfigItem> configs = new ConcurrentHashMap<>();
                            // A later item with the same action replaces an earlier one; a null
                            // data list makes the loop throw, which the catch reports through
                            // onError.
                            for (ConfigItem item : items) {
                                configs.put(item.action, item);
                            }
                            GlobalConfig.this.configs = configs;
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onError();
                            }
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }

    public interface LoadConfigCallback {
        void onSuccess();

        void onError();
    }

    /**
     * Reads the "catplayer" entry, whose value is parsed as a JSON array of strings; ["a","b"]
     * gives a two-element list. A missing map, a missing entry or an unparsable value yields null.
     */
    public ArrayList<String> catPlayer() {
        ConcurrentHashMap<String, ConfigItem> configs = tryGetConfigs();
        if (configs == null) {
            return null;
        }
        ConfigItem catPlayerKeysConfig = configs.get("catplayer");
        if (catPlayerKeysConfig == null) {
            return null;
        }
        Type listOfStrings = new TypeToken<ArrayList<String>>(){}.getType();
        ArrayList<String> res;
        try {
            res = new Gson().fromJson(catPlayerKeysConfig.value, listOfStrings);
        } catch (Exception e) {
            return null;
        }
        return res;
    }
    public String luaHeader() {
        ConcurrentHashMap<String, ConfigItem> configs = tryGetConfigs();
        if (configs == null) {
            return null;
        }
        ConfigItem luaHeader = configs.get("lua_header");
        if (luaHeader == null) {
            return null;
        }
        return luaHeader.value;
    }
}
