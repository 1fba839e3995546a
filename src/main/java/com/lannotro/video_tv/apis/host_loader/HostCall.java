/*
 * Fetches a host string from a loader server through Retrofit and OkHttp, turning every reply into
 * a LoaderResponse. The constructor builds one client per HostsHelper.Host, and getHost adds
 * signed headers and sends the request. Application interceptors run in the order added:
 * SavedHostInterceptor answers from storage when a host was saved before, otherwise
 * HostDataProcess decodes the real reply and saves the host it finds, so later calls skip the
 * network. The network interceptor and the hostname verifier let a host reached by address present
 * its header host's name.
 */
package com.lannotro.video_tv.apis.host_loader;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import cn.hutool.core.util.StrUtil;

import com.lannotro.video_tv.apis.ApiCrypto;
import com.lannotro.video_tv.define.Define;
import com.lannotro.video_tv.utils.HostsHelper;
import com.lannotro.video_tv.utils.SavedHostManager;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.core.Single;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.Result;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HostCall {
    HostService hostService;
    Context context;

    /**
     * The application context is kept here and in the interceptors, so the client never holds a
     * shorter-lived context.
     */
    public HostCall(Context context, HostsHelper.Host hostItem) {
        this.context = context.getApplicationContext();
        // Connect, write and read each time out after 10 seconds, and no response cache is set, so
        // every call runs the interceptor chain.
        OkHttpClient okhttpClient = getHttp1OkHttpClientBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new SavedHostInterceptor(context))
                .addNetworkInterceptor(new AddHostHeaderInterceptor(hostItem.headerHost))
                // A host reached by address carries its certificate's name in the Host header.
                .hostnameVerifier((hostname, session) -> {
                    HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
                    return verifier.verify(hostname, session) || (hostItem.headerHost != null && verifier.verify(hostItem.headerHost, session));
                })
                .addInterceptor(new HostDataProcess(context))
                .cache(null)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(StrUtil.format("{}://{}:{}/", hostItem.protocol, hostItem.host, hostItem.port))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okhttpClient)
                .build();
        this.hostService = retrofit.create(HostService.class);
    }

    /**
     * Returns a builder limited to HTTP/1.1 that follows redirects, including ones between http
     * and https; any failure is rethrown unchecked.
     */
    public static OkHttpClient.Builder getHttp1OkHttpClientBuilder() {
        try {
            // Certificates are checked against the platform's trust store.
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            List<Protocol> protocols = new ArrayList<>();
            protocols.add(Protocol.HTTP_1_1);
            builder.protocols(protocols);
            builder.followRedirects(true);
            builder.followSslRedirects(true);

            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * One timestamp feeds both the ts header and the encrypted Authentication value, so both carry
     * the same instant.
     */
    public Single<Result<LoaderResponse>> getHost() {
        Long timestamp = System.currentTimeMillis();

        // If building the token throws, the request still goes out with an empty Authentication
        // header.
        String auth = "";
        try {
            auth = this.getAuth(this.context, timestamp);
        } catch (Exception ignored) {
        }

        HashMap<String, String> header = new HashMap<>();
        header.put("APPID", Define.APPID);
        header.put("ts", String.valueOf(timestamp));
        header.put("Authentication", auth);
        header.put("x-version", Define.apiVersion);

        return this.hostService.getHost(header);
    }

    /**
     * Builds the Authentication token: the dash-joined fields, then Base64, then AES/CBC with the
     * configured key and IV, then Base64 again; NO_WRAP keeps each result on one line so it fits a
     * header.
     */
    private String getAuth(Context context, Long timestamp) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // auth字段组成 { innerVersion } - { 时间戳 } - { 平台标识 } - { currentVersion } - - { 设备ID }
        String authString = Define.innerVersion + "-" + timestamp + "-" + "Android" + "-" + Define.currentVersion + "-";
        // 支持OAID时使用OAID, 否则(或获取失败时)使用GUID作为DEVICEID
        String deviceID = "";
        // OAID is used when supported; an exception while reading it falls back to the GUID.
        try {
            if (DeviceID.supportedOAID(context))
                deviceID = DeviceID.getOAID();
        } catch (Exception ignored) {
            deviceID = DeviceID.getGUID(context);
        }
        // An unsupported, null or empty OAID also falls back to the GUID.
        if (deviceID == null || deviceID.isEmpty())
            deviceID = DeviceID.getGUID(context);

        // authString already ends with a dash, so the ID follows two dashes, giving
        // innerVersion-ts-Android-currentVersion--id.
        authString += "-" + deviceID;

        String authStringBase64 = Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);

        Key key = new SecretKeySpec(Define.auth_aes_key.getBytes(), "AES");
        IvParameterSpec iv = new IvParameterSpec(Define.auth_aes_iv.getBytes());

        // Key and IV are the raw bytes of the Define strings, so they must have AES lengths: a 16,
        // 24 or 32 byte key and a 16 byte IV.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);

        return Base64.encodeToString(cipher.doFinal(authStringBase64.getBytes()), Base64.NO_WRAP);
    }

    /**
     * Added first, so when SavedHostManager has a host it returns a made-up 200 reply of type Host
     * with the saved data and never calls proceed; neither HostDataProcess nor the network runs
     * then.
     */
    static class SavedHostInterceptor implements Interceptor {
        private final Context context;

        SavedHostInterceptor(Context context) {
            this.context = context.getApplicationContext();
        }

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            String savedHost = SavedHostManager.getSavedHost(context);
            if (savedHost != null) {
                HashMap<String, String> body = new HashMap<>();
                body.put("type", "Host");
                body.put("data", savedHost);

                return new Response.Builder()
                        .request(request)
                        .protocol(Protocol.HTTP_1_0)
                        .code(200)
                        .message("OK")
                        .body(
                                ResponseBody.create(
                                        MediaType.parse("application/json"),
                                        new Gson().toJson(body)
                                )
                        )
                        .build();
            } else {
                return chain.proceed(request);
            }
        }
    }

    /**
     * Runs as a network interceptor, after OkHttp has set Host from the URL; it removes that
     * header and puts hostHeader first, and with a null hostHeader the request passes unchanged.
     */
    static class AddHostHeaderInterceptor implements Interceptor {
        private final String hostHeader;

        AddHostHeaderInterceptor(String hostHeader) {
            this.hostHeader = hostHeader;
        }

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            if (hostHeader != null) {
                Headers.Builder headersBuilder = new Headers.Builder();
                headersBuilder.add("Host", hostHeader);
                headersBuilder.addAll(
                        request.headers().newBuilder()
                                .removeAll("Host")
                                .build()
                );
                request = request.newBuilder()
                        .headers(headersBuilder.build())
                        .build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * Last application interceptor: parses the raw body as a HostResponse, decodes its data and
     * returns a rebuilt body holding a LoaderResponse.
     */
    static class HostDataProcess implements Interceptor {

        ApiCrypto crypto = new ApiCrypto();
        Context context;

        HostDataProcess(Context context) {
            this.context = context.getApplicationContext();
        }

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Response originResponse = chain.proceed(chain.request());
            try {
                Gson gson = new Gson();
                HostResponse response = gson.fromJson(originResponse.body().string(), HostResponse.class);
                // Code 200606 takes its own path: data goes through apiDecrypt and the data.html
                // string of the decoded JSON is returned as an InvalidVersion result.
                if (response.code == 200606) {
                    // 说明版本过低
                    String dataString = crypto.apiDecrypt(response.data);
                    if (dataString == null) {
                        return originResponse;
                    }
                    JsonObject jsonObject = gson.fromJson(dataString, JsonObject.class);
                    LoaderResponse loaderResponse = new LoaderResponse("InvalidVersion", jsonObject.getAsJsonObject("data").get("html").getAsString());
                    ResponseBody newBody = ResponseBody.create(originResponse.body().contentType(), gson.toJson(loaderResponse));
                    return originResponse.newBuilder().body(newBody).build();
                }
                // Any other code decodes data with authDecode into a JSON object of strings and
                // takes its host entry.
                String dataString = crypto.authDecode(response.data);
                if (dataString == null) {
                    return originResponse;
                }
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> map = gson.fromJson(dataString, type);
                String hostStr = map.get("host");
                // Saving here lets SavedHostInterceptor answer later calls without the network.
                SavedHostManager.saveHost(this.context, hostStr);
                LoaderResponse loaderResponse = new LoaderResponse("Host", hostStr);
                ResponseBody newBody = ResponseBody.create(originResponse.body().contentType(), gson.toJson(loaderResponse));
                return originResponse.newBuilder().body(newBody).build();

            } catch (Exception e) {
                // Bad JSON or a missing field becomes an Error result carrying the exception text,
                // so the Single still succeeds.
                LoaderResponse loaderResponse = new LoaderResponse("Error", e.toString());
                ResponseBody newBody = ResponseBody.create(originResponse.body().contentType(), new Gson().toJson(loaderResponse));
                return originResponse.newBuilder().body(newBody).build();
            }
        }
    }
}
