/*
 * Builds a new OkHttpClient on each call that speaks only HTTP/1.1, checks TLS certificates
 * against the platform's default trust store, and follows plain and cross-scheme redirects. The
 * first X509TrustManager from the default factory is used to set up a TLS SSLContext. Its socket
 * factory and that same trust manager are then given to the builder as a pair. Nothing is cached,
 * so callers that want connection reuse must keep the returned client.
 */
package com.lannotro.video_tv.utils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collections;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class Http1OkHttpClient {
    public static OkHttpClient getClient() {
        try {
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the system's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            // This exception, like every checked failure in the block, is caught below and
            // rethrown wrapped in a RuntimeException.
            if (trustManager == null)
                throw new IllegalStateException("No X509TrustManager available");

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            builder.followRedirects(true);
            builder.followSslRedirects(true);

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
