/*
 * Reports the device to the app's server: at construction and then every hour it POSTs a JSON
 * device description to /sys/app/report on known hosts until one answers 200. Hosts come from
 * HostDefine.hostsHelper, are queried once, and are then cached in hosts, with isQueryEnd marking
 * the finished query. Each request uses its own HTTP/1.1 client that rewrites the Host header to
 * the host's headerHost. The device id is the OAID where supported, else a GUID, and enters the
 * report only inside a hash.
 */
package com.lannotro.video_tv.global;

import android.content.Context;
import android.os.Build;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.digest.DigestUtil;

import com.lannotro.video_tv.apis.host_loader.HostDefine;
import com.lannotro.video_tv.define.Define;
import com.lannotro.video_tv.utils.HostsHelper;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GlobalReport {
    /**
     * Filled by query callbacks and reused by every later report; hosts are tried in HashSet
     * iteration order, not in the order they were delivered.
     */
    private final HashSet<HostsHelper.Host> hosts = new HashSet<>();
    String clientInfoPart;
    /**
     * Until the first query ends, each getHosts call starts another query that adds to the same
     * set.
     */
    private boolean isQueryEnd = false;
    interface OnHostQueryListener {
        void onHostQueried(HashSet<HostsHelper.Host> hosts);
    }
    /**
     * The OAID is tried first; an exception or an empty result falls back to the GUID.
     */
    public GlobalReport(Context context) {
        try {
            if (DeviceID.supportedOAID(context)) {
                clientInfoPart = DeviceID.getOAID();
            }
        } catch (Exception e) {
            clientInfoPart = DeviceID.getGUID(context);
        }
        if (clientInfoPart == null || clientInfoPart.isEmpty()) {
            clientInfoPart = DeviceID.getGUID(context);
        }
        report(true);
        // The first periodic report comes one hour (3,600,000 ms) after the start-up report, and
        // the next ones follow hourly.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                report(false);
            }
        }, 60 * 60 * 1000, 60 * 60 * 1000);
    }

    /**
     * Runs on a new thread because execute blocks. Hosts without headerHost are skipped, a non-200
     * reply or an exception moves on to the next host, and the first 200 ends the loop.
     */
    public void report(boolean inStarting) {
        getHosts(hosts -> {
            new Thread(() -> {
                for (int i = 0; i < hosts.size(); i++) {
                    HostsHelper.Host host = (HostsHelper.Host) hosts.toArray()[i];
                    if (host.headerHost == null) {
                        continue;
                    }

                    OkHttpClient.Builder builder = getHttp1OkHttpClientBuilder();
                    builder.addNetworkInterceptor(new AddHostHeaderInterceptor(host.headerHost));
                    // The URL names host.host while the Host header names headerHost, so a
                    // certificate matching either name is accepted.
                    builder.hostnameVerifier((hostname, session) -> {
                        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
                        return verifier.verify(hostname, session) || verifier.verify(host.headerHost, session);
                    });
                    OkHttpClient okHttpClient = builder.build();

                    Request.Builder request_builder = new Request.Builder().url(StrUtil.format("{}://{}:{}/sys/app/report", host.protocol, host.host, host.port));
                    request_builder.header("APPID", Define.APPID);

                    MediaType mediaType = MediaType.parse("application/json");
                    RequestBody body = RequestBody.create(mediaType, getReportBodyStr(inStarting));
                    Request request = request_builder.post(body).build();

                    Call call = okHttpClient.newCall(request);
                    try (Response response = call.execute()) {
                        if (response.code() == 200) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        });
    }

    public static OkHttpClient.Builder getHttp1OkHttpClientBuilder() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            builder.followRedirects(true);
            builder.followSslRedirects(true);
            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Added as a network interceptor, so it sees the Host header OkHttp has already filled in and
     * replaces it, placing hostHeader first.
     */
    static class AddHostHeaderInterceptor implements Interceptor {
        private final String hostHeader;

        AddHostHeaderInterceptor(String hostHeader) {
            this.hostHeader = hostHeader;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (hostHeader != null) {
                Headers.Builder builder = new Headers.Builder();
                builder.add("Host", hostHeader);
                builder.addAll(request.headers().newBuilder().removeAll("Host").build());
                request = request.newBuilder().headers(builder.build()).build();
            }
            return chain.proceed(request);
        }
    }

    String getReportBodyStr(boolean inStarting) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // symbol is the MD5 hex of "BOARD|MODEL|MANUFACTURER|id", which stays the same across
        // reports while the id does, without sending the id itself.
        data.put("symbol", DigestUtil.md5Hex(StrUtil.format("{}|{}|{}|{}", Build.BOARD, Build.MODEL, Build.MANUFACTURER, clientInfoPart)));
        data.put("model", Build.MODEL);
        data.put("type", Build.MANUFACTURER);
        data.put("system", StrUtil.format("Android {}", Build.VERSION.SDK_INT));
        data.put("system_enum", 4);
        data.put("network", "wifi");
        data.put("inStarting", inStarting);
        data.put("version", Define.currentVersion);

        return new Gson().toJson(data);
    }

    /**
     * Once a query has ended, the listener is called at once on the caller's thread with the
     * cached set; otherwise it is called from onEnd.
     */
    void getHosts(OnHostQueryListener listener) {
        if (isQueryEnd) {
            listener.onHostQueried(hosts);
        } else {
            HostsHelper hostHelper = HostDefine.hostsHelper;
            hostHelper.query(new HostsHelper.HostQueryCallback() {
                @Override
                public void onData(HostsHelper.Host data) {
                    hosts.add(data);
                }

                @Override
                public void onEnd() {
                    isQueryEnd = true;
                    listener.onHostQueried(hosts);
                }
            });
        }
    }
}
