/*
 * Builds the app's HTTP API clients for a saved or given host. init picks a device identifier and
 * then creates one OkHttp client whose interceptors, in order, add the login token after a 500 ms
 * wait, add signed app headers and encrypt request bodies. Responses pass back through them in
 * reverse order, so bodies are decrypted before Gson converts them. All nine services are Retrofit
 * proxies built over that client. Two further methods open server-sent-event streams for QR login
 * and order status through clients built for each call; without a saved host, every service stays
 * null until init is called.
 */
package com.lannotro.video_tv.apis;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

import com.lannotro.video_tv.apis.banners.BannersService;
import com.lannotro.video_tv.apis.channel.ChannelService;
import com.lannotro.video_tv.apis.collection.CollectionService;
import com.lannotro.video_tv.apis.config.ConfigService;
import com.lannotro.video_tv.apis.history.HistoryService;
import com.lannotro.video_tv.apis.order.OrderService;
import com.lannotro.video_tv.apis.others.OthersService;
import com.lannotro.video_tv.apis.users.UsersService;
import com.lannotro.video_tv.apis.video.VideoService;
import com.lannotro.video_tv.application.GApplication;
import com.lannotro.video_tv.define.Define;
import com.lannotro.video_tv.global.GlobalService;
import com.lannotro.video_tv.utils.SavedHostManager;
import com.github.gzuliyujiang.oaid.DeviceID;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiCall {
    /**
     * All service fields are set together by init and stay null before it runs.
     */
    public UsersService usersService;
    public ConfigService configService;
    public OthersService othersService;
    public HistoryService historyService;
    public CollectionService collectionService;
    public ChannelService channelService;
    public BannersService bannersService;
    public VideoService videoService;
    public OrderService orderService;

    /**
     * Device identifier placed in the Authentication value: the OAID when available, otherwise a
     * GUID.
     */
    public String clientInfoPart;

    /**
     * Base URL set by init, also used as the prefix for both SSE endpoints.
     */
    private String hostUrl;

    public ApiCall(Context context) {
        String host = SavedHostManager.getSavedHost(context);
        // Without a saved host nothing is built here, and a caller must call init with a host
        // later.
        if (host != null)
            init(host, context);
    }

    public static ApiCall getSingleton(Context activity) {
        // The instance lives in the application object, so every screen shares the same services
        // and interceptors.
        return ((GApplication) activity.getApplicationContext()).getApiCall();
    }

    public void init(String baseUrl, Context context) {
        hostUrl = baseUrl;
        try {
            boolean supportOAID = DeviceID.supportedOAID(context);
            // When OAID is not supported the field keeps its earlier value, and the check below
            // fills in a GUID if that value is null or empty.
            if (supportOAID)
                clientInfoPart = DeviceID.getOAID();
        } catch (Exception e) {
            // Any failure in the OAID lookup falls back to a GUID.
            clientInfoPart = DeviceID.getGUID(context);
        }
        // Also covers an OAID that came back null or empty.
        if (clientInfoPart == null || clientInfoPart.isEmpty()) {
            clientInfoPart = DeviceID.getGUID(context);
        }

        // Application interceptors see the request in the order they were added and the response
        // in reverse, so RsaInterceptor encrypts the body after the headers are set and decrypts
        // the response before TokenInterceptor reads its headers.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .followRedirects(true)
                .addInterceptor(new TokenInterceptor(context))
                .addInterceptor(new AuthInterceptor(clientInfoPart))
                .addInterceptor(new RsaInterceptor())
                .cache(null)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        usersService = retrofit.create(UsersService.class);
        configService = retrofit.create(ConfigService.class);
        othersService = retrofit.create(OthersService.class);
        historyService = retrofit.create(HistoryService.class);
        collectionService = retrofit.create(CollectionService.class);
        channelService = retrofit.create(ChannelService.class);
        bannersService = retrofit.create(BannersService.class);
        videoService = retrofit.create(VideoService.class);
        orderService = retrofit.create(OrderService.class);
    }

    public EventSource createLoginQrCodeSSE(String uuid, EventSourceListener eventSourceListener) {
        // A timeout of 0 means no timeout in OkHttp, so the stream stays open while it waits for
        // the scan. This client has neither the token nor the body-encryption interceptor, so the
        // JSON body is sent as written.
        EventSource.Factory factory = EventSources.createFactory(new OkHttpClient.Builder()
                .connectTimeout(0, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .followRedirects(true)
                .addInterceptor(new AuthInterceptor(clientInfoPart))
                .cache(null)
                .build());
        Request request = new Request.Builder()
                .url(hostUrl + "/tv/qr_login/qrlogin")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"uuid\":\"" + uuid + "\"}"))
                .build();
        return factory.newEventSource(request, eventSourceListener);
    }

    public EventSource createOrderQrCodeSSE(Context context, String uuid, EventSourceListener eventSourceListener) {
        // Like the login stream, but it also carries the token, waits 500 ms before connecting,
        // and sends the order number as a query parameter.
        EventSource.Factory factory = EventSources.createFactory(new OkHttpClient.Builder()
                .connectTimeout(0, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .followRedirects(true)
                .addInterceptor(new AuthInterceptor(clientInfoPart))
                .addInterceptor(new TokenInterceptor(context))
                .cache(null)
                .build());
        Request request = new Request.Builder()
                .url(hostUrl + "/tv/order/status?order_no=" + uuid)
                .get()
                .build();
        return factory.newEventSource(request, eventSourceListener);
    }

    /**
     * Adds the saved login token to each request and stores any replacement token the server
     * returns.
     */
    static class TokenInterceptor implements Interceptor {
        private final Context context;

        TokenInterceptor(Context context) {
            // Keeps the application context, so the interceptor does not hold on to the activity
            // it was built with.
            this.context = context.getApplicationContext();
        }

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            // Short delay before every request.
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            Request oldRequest = chain.request();
            String token = GlobalService.getSingleton(context).token.get();
            // With no saved token the request is sent unchanged.
            Request newRequest = token != null ? oldRequest.newBuilder()
                    .addHeader("X-Token", token)
                    .build() : oldRequest;
            Response response = chain.proceed(newRequest);
            // A new-token header replaces the stored token, so later requests carry the new one.
            String newToken = response.header("new-token");
            if (newToken != null)
                GlobalService.getSingleton(context).token.save(newToken);
            return response;
        }
    }

    /**
     * Adds the app id, a timestamp, an encrypted Authentication value and the API version to each
     * request.
     */
    static class AuthInterceptor implements Interceptor {
        /**
         * AES-CBC with the fixed key and IV from Define, shared by every request that passes
         * through this interceptor.
         */
        AES aes = new AES(Mode.CBC, Padding.PKCS5Padding, Define.auth_aes_key.getBytes(), Define.auth_aes_iv.getBytes());
        String clientInfoPart;

        AuthInterceptor(String clientInfoPart) {
            this.clientInfoPart = clientInfoPart;
        }

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request oldRequest = chain.request();
            // The same millisecond timestamp goes into both the ts header and the Authentication
            // value.
            long timestamp = System.currentTimeMillis();
            String auth = getAuth(timestamp);

            Request newRequest = oldRequest.newBuilder()
                    .addHeader("APPID", Define.APPID)
                    .addHeader("ts", String.valueOf(timestamp))
                    .addHeader("Authentication", auth)
                    .addHeader("x-version", Define.apiVersion)
                    .build();

            return chain.proceed(newRequest);
        }

        private String getAuth(long timestamp) {
            try {
                // For example, timestamp 1000 gives
                // innerVersion-1000-Android-currentVersion-clientInfoPart with the Define values
                // and the identifier filled in. This text is Base64 encoded without line breaks,
                // then AES encrypted and Base64 encoded again.
                String authString = Define.innerVersion + "-" + timestamp + "-Android-" + Define.currentVersion + "-" + clientInfoPart;
                String authStringBase64 = Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);
                return aes.encryptBase64(authStringBase64);
            } catch (Exception e) {
                // On any failure the stack trace is printed and an empty string is returned for
                // the header.
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Encrypts POST and DELETE bodies with ApiCrypto and passes every response body through its
     * decryption.
     */
    static class RsaInterceptor implements Interceptor {
        ApiCrypto crypto = new ApiCrypto();

        /**
         * Writes the body into an okio buffer and returns it as UTF-8 text; a null body gives an
         * empty string and a write failure gives a fixed message.
         */
        public static String bodyToString(final RequestBody body) {
            try {
                final Buffer buffer = new Buffer();
                if (body != null)
                    body.writeTo(buffer);
                return buffer.readUtf8();
            } catch (final IOException e) {
                return "did not work";
            }
        }

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request oldRequest = chain.request();
            Request newRequest = oldRequest;
            // Only POST and DELETE bodies are replaced; requests with other methods pass through
            // unchanged.
            if (oldRequest.body() != null) {
                if (oldRequest.method().equals("POST")) {
                    String oldBody = bodyToString(oldRequest.body());
                    String newBody = crypto.apiEncrypt(oldBody);
                    newRequest = oldRequest.newBuilder()
                            .post(RequestBody.create(MediaType.parse("application/json"), newBody))
                            .build();
                } else if (oldRequest.method().equals("DELETE")) {
                    String oldBody = bodyToString(oldRequest.body());
                    String newBody = crypto.apiEncrypt(oldBody);
                    newRequest = oldRequest.newBuilder()
                            .delete(RequestBody.create(MediaType.parse("application/json"), newBody))
                            .build();
                }
            }

            Response response = chain.proceed(newRequest);
            if (response.body() != null) {
                // string() reads and closes the body, so a new body must be built for the caller.
                String oldBody = response.body().string();
                // apiDecrypt returns its input when it cannot decrypt it, so plain responses pass
                // through untouched.
                String newBody = crypto.apiDecrypt(oldBody);
                Response newResponse = response.newBuilder()
                        .body(ResponseBody.create(MediaType.parse("application/json"), newBody))
                        .build();
                return newResponse;
            }
            return response;
        }
    }
}
