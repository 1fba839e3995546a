/*
 * Holds the app-wide login token, user info and channel list, and turns a video code into a
 * playback URL. The constructor builds the three holders and then loads each one from its saved
 * store, so isLoggedIn reflects the saved token right after start-up. refreshUserInfo fetches the
 * user from the users API on an IO thread and stores it before handing it to the optional
 * callback. MaoParser gets a token from the others API and caches it for an hour. It then uses
 * that token in a two-request exchange with a fixed host to get a play address, retries the whole
 * flow once on failure, and reports the result on the main thread.
 */
package com.lannotro.video_tv.global;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.digest.DigestUtil;

import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.others.CatSecretResponseBody;
import com.lannotro.video_tv.apis.users.UserInfo;
import com.lannotro.video_tv.application.GApplication;
import com.lannotro.video_tv.utils.SavedChannelsManager;
import com.lannotro.video_tv.utils.SavedTokenManager;
import com.lannotro.video_tv.utils.SavedUserInfoManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.adapter.rxjava3.Result;

public class GlobalService {
    /**
     * Public and shared by all callers, since one instance lives on the application object.
     */
    public GlobalToken token;
    public GlobalUserInfo userInfo;
    public GlobalChannels channels;
    public MaoParser maoParser;

    private final Context context;

    /**
     * Returns the instance owned by the application object, so the context's application must be a
     * GApplication or the cast throws ClassCastException.
     */
    public static GlobalService getSingleton(Context context) {

        return ((GApplication)context.getApplicationContext()).getGlobalService();
    }

    /**
     * The holders must exist before init runs, because init calls save on each of them.
     */
    public GlobalService(Context context) {
        this.context = context.getApplicationContext();
        this.token = new GlobalToken(context);
        this.userInfo = new GlobalUserInfo(context);
        this.channels = new GlobalChannels(context);
        this.maoParser = new MaoParser(context);

        this.init(context);
    }

    /**
     * Checks only that a token is held in memory, not that the server still accepts it.
     */
    public boolean isLoggedIn() {
        return this.token.get() != null;
    }

    /**
     * Each save also writes the value it was just given back to storage. A missing saved token
     * leaves token null, so isLoggedIn returns false.
     */
    private void init(Context context) {
        this.token.save(SavedTokenManager.getSavedToken(context));
        this.userInfo.save(SavedUserInfoManager.getUserInfo(context));
        this.channels.save(SavedChannelsManager.getSavedChannels(context));
    }

    /**
     * Returns at once. With subscribeOn and no observeOn, the callback runs on an RxJava IO
     * thread, so a caller that touches views must post to the main thread. With a null callback
     * the call only updates userInfo.
     */
    public void refreshUserInfo(@Nullable RefreshUserInfoCallback callback) {
        ApiCall.getSingleton(this.context).usersService
                .userInfo()
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Result<ResponseData<UserInfo>>>() {
                    // The Disposable is not kept, so the request cannot be cancelled once started.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Result<ResponseData<UserInfo>> response) {
                        // Result.response() is null when the call failed before any HTTP response
                        // arrived, and error() then holds the Throwable. A null body means a
                        // non-success status, which is reported as code and message, for example
                        // "404: Not Found".
                        if (response.response() == null || response.response().body() == null) {
                            if (response.response() == null) {
                                if (callback != null)
                                    callback.onError("Unknown Error: " + response.error());
                            } else if (callback != null) {
                                callback.onError(response.response().code() + ": " + response.response().message());
                            }
                        } else {
                            // The data is stored before the callback runs. An exception from save,
                            // or from onUserInfo itself, is passed to onError as its toString.
                            try {
                                userInfo.save(response.response().body().getData());
                                if (callback != null)
                                    callback.onUserInfo(response.response().body().getData());
                            } catch (Exception e) {
                                if (callback != null)
                                    callback.onError(e.toString());
                            }
                        }
                    }

                    // Covers failures that the adapter delivers as an error instead of wrapping
                    // them in a Result.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (callback != null)
                            callback.onError(e.toString());
                    }
                });
    }

    /**
     * token and timeStamp form a one-hour cache shared by every parse call on this instance.
     * client is static and shared by all instances. _maoBaseUrl prefixes both request paths and
     * the returned play address.
     */
    public static class MaoParser {
        Context context;
        String token;
        long timeStamp = 0L;
        static String _maoBaseUrl = "http://vod.api.zshtys888.com";
        /**
         * Follows redirects, including between http and https, and is built once when the class
         * loads.
         */
        static OkHttpClient client = new OkHttpClient().newBuilder()
                .followRedirects(true)
                .followSslRedirects(true)
                .build();

        MaoParser(Context context) {
            this.context = context;
        }

        /**
         * Starts the first attempt with refreshToken false, which allows exactly one retry.
         */
        public void parse(@NonNull String code, @NonNull MaoUrlCallback callback) {
            this.parse(code, callback, false);
        }

        /**
         * refreshToken marks the retry attempt. Every failure on the first attempt calls parse
         * again with true, and every failure on that second attempt is posted to callback.onError.
         * Each call starts a new thread. The token callback runs on that thread when a cached
         * token exists, or on an RxJava IO thread after a fetch, so the blocking execute calls
         * never run on the main thread.
         */
        void parse(@NonNull String code, @NonNull MaoUrlCallback callback, boolean refreshToken) {
            new Thread(() -> this.getToken(new MaoTokenCallback() {
                @Override
                public void onSuccess(String token) {
                    // The first request sends only the video code and no headers. It expects an
                    // integer code, and on 0 a data object holding token and request_id.
                    String url = _maoBaseUrl + "/app/playaddr/get/token?vcode=" + code;
                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    Call call = client.newCall(request);

                    try (Response response = call.execute()) {
                        // A null body, non-JSON text or a missing code field throws into the outer
                        // catch, which retries or reports.
                        JsonObject JSON = new JsonParser().parse(response.body().string()).getAsJsonObject();
                        int resultCode = JSON.get("code").getAsInt();
                        // On a non-zero code the first attempt retries the whole flow with the
                        // cached token kept, and the second attempt posts the server's msg.
                        if (resultCode != 0) {
                            if (!refreshToken)
                                parse(code, callback, true);
                            else {
                                String msg = JSON.get("msg").getAsString();
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> callback.onError(msg));
                            }
                            // The try-with-resources still closes the response on this early
                            // return.
                            return;
                        }
                        String playToken = JSON.getAsJsonObject("data").get("token").getAsString();
                        String requestId = JSON.getAsJsonObject("data").get("request_id").getAsString();
                        // requestId goes into the query string. The headers carry the cached
                        // token, the play token, and an Authentication value that is the MD5 hex
                        // of code, token and requestId joined by dashes. For example, code abc,
                        // token t and requestId r hash the text "abc-t-r".
                        String playUrl = _maoBaseUrl + "/app/playaddr/v3/get?vcode=" + code + "&requestId=" + requestId;
                        Request playRequest = new Request.Builder()
                                .url(playUrl)
                                .header("token", token)
                                .header("PLAY-TOKEN", playToken)
                                .header("Authentication", DigestUtil.md5Hex(StrUtil.format("{}-{}-{}", code, token, requestId)))
                                .build();
                        Call playCall = client.newCall(playRequest);
                        // This has its own catch, so a failure of the second request reports a
                        // different message from one of the first.
                        try (Response playResponse = playCall.execute()) {
                            JsonObject playJSON = new JsonParser().parse(playResponse.body().string()).getAsJsonObject();
                            int playCode = playJSON.get("code").getAsInt();
                            if (playCode == 0) {
                                // Only the first playAddr entry is used. Its addr is a path that
                                // gets appended to the base URL.
                                String playbackUrl = _maoBaseUrl + playJSON.getAsJsonObject("data").getAsJsonArray("playAddr").get(0).getAsJsonObject().get("addr").getAsString();
                                // Posting through a main-looper Handler makes every MaoUrlCallback
                                // call run on the main thread.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> callback.onSuccess(playbackUrl));
                            } else if ((playCode == 1004 || playCode == 1003) && !refreshToken) {
                                // Token rejected: drop the cached token and request again, once
                                MaoParser.this.token = null;
                                // The retry runs on a new thread while this one finishes and
                                // closes both responses.
                                MaoParser.this.parse(code, callback, true);
                            } else {
                                String msg = playJSON.get("msg").getAsString();
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> callback.onError(msg));
                            }
                        } catch (Exception e) {
                            // This catches network failures, non-JSON replies, missing data fields
                            // and an empty playAddr array from the second request.
                            if (!refreshToken) {
                                MaoParser.this.parse(code, callback, true);
                            } else {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> callback.onError("请求播放链接失败！"));
                            }
                        }
                    } catch (Exception e) {
                        // This catches failures of the first request, such as network errors or a
                        // malformed reply.
                        if (!refreshToken)
                            parse(code, callback, true);
                        else {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> callback.onError("请求PLAY-TOKEN失败！"));
                        }
                    }
                }

                @Override
                public void onError() {
                    // The token fetch failed. The first attempt retries, and the second reports
                    // the failure on the main thread.
                    if (!refreshToken) {
                        parse(code, callback, true);
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> callback.onError("获取MaoToken失败！"));
                    }
                }
            })).start();
        }

        /**
         * When the token is fresh this answers at once on the caller's thread. Otherwise it
         * fetches a new token asynchronously and answers on an IO thread. For example, a token
         * stored 59 minutes ago (3,540,000 ms) is reused, while one from 61 minutes ago is fetched
         * again.
         */
        void getToken(MaoTokenCallback callback) {
            // A cached token is reused for up to one hour
            if (token == null || (DateTime.now().getTime() - this.timeStamp > 1000L * 60 * 60)) {
                ApiCall.getSingleton(context).othersService
                        .catSecret()
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SingleObserver<Result<ResponseData<CatSecretResponseBody>>>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onSuccess(@NonNull Result<ResponseData<CatSecretResponseBody>> response) {
                                // A network failure or a non-success status reaches the caller as
                                // onError, with no detail.
                                if (response.response() == null || response.response().body() == null) {
                                    callback.onError();
                                } else {
                                    try {
                                        // A null data object throws NullPointerException and
                                        // becomes onError. timeStamp is updated only after token
                                        // is assigned, so a failed fetch leaves the old cache
                                        // times in place.
                                        token = response.response().body().getData().token;
                                        timeStamp = DateTime.now().getTime();
                                        callback.onSuccess(token);
                                    } catch (Exception e) {
                                        callback.onError();
                                    }
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                callback.onError();
                            }
                        });
            } else {
                callback.onSuccess(token);
            }
        }

        /**
         * onError carries no detail, because callers only need to know whether to retry.
         */
        interface MaoTokenCallback {
            void onSuccess(String token);
            void onError();
        }
    }

    /**
     * Both methods run on the main thread. onSuccess receives an absolute URL built from the base
     * URL.
     */
    public interface MaoUrlCallback {
        void onSuccess(String url);
        void onError(String msg);
    }
}
