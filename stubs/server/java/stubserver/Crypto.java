/*
 * Stand-in for the app's backend, which can't be had: the server's side of the app's transport
 * crypto (apis/ApiCrypto.java, apis/ApiCall.java, apis/host_loader/HostCall.java), with the
 * server's halves of the keys from data/keys.json.
 */
package stubserver;

import cn.hutool.core.codec.Base64;
import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

class Crypto {
    static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    static final SecureRandom RND = new SecureRandom();
    // {innerVersion}-{ts}-Android-{currentVersion}-{deviceId}; the loader has "--" before the id
    static final Pattern AUTH = Pattern.compile("^([^-]+)-(\\d+)-Android-([^-]+)-(.*)$", Pattern.DOTALL);

    private final PrivateKey serverPrivate;
    private final PublicKey appPublic;
    private final byte[] authKey;
    private final byte[] authIv;

    Crypto(Path keysFile) throws Exception {
        JsonObject keys = JsonParser.parseString(Files.readString(keysFile)).getAsJsonObject();
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        serverPrivate = rsa.generatePrivate(new PKCS8EncodedKeySpec(pemBody(keys.get("server_private_key").getAsString())));
        appPublic = rsa.generatePublic(new X509EncodedKeySpec(pemBody(keys.get("app_public_key").getAsString())));
        authKey = keys.get("auth_aes_key").getAsString().getBytes(StandardCharsets.US_ASCII);
        authIv = keys.get("auth_aes_iv").getAsString().getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] pemBody(String pem) {
        return Base64.decode(pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""));
    }

    static String randomString(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++)
            sb.append(AB.charAt(RND.nextInt(AB.length())));
        return sb.toString();
    }

    static byte[] reverse(byte[] a) {
        byte[] r = new byte[a.length];
        for (int i = 0; i < a.length; i++)
            r[i] = a[a.length - 1 - i];
        return r;
    }

    /** Client info from an Authentication header, or null when it does not decrypt or match ts. */
    Matcher checkAuth(String authentication, String ts) {
        if (authentication == null || ts == null)
            return null;
        try {
            String plain = Base64.decodeStr(new AES(Mode.CBC, Padding.PKCS5Padding, authKey, authIv).decryptStr(authentication));
            Matcher m = AUTH.matcher(plain);
            if (!m.matches() || !m.group(2).equals(ts))
                return null;
            // Requests older or newer than 10 minutes are refused.
            if (Math.abs(System.currentTimeMillis() - Long.parseLong(ts)) > 10 * 60 * 1000L)
                return null;
            return m;
        } catch (Exception e) {
            return null;
        }
    }

    /** Decrypts an apiEncrypt body: RSA(K).AES(K, reverse(K), json); null when it isn't one. */
    String decryptRequest(String body) {
        try {
            String[] parts = body.trim().split("\\.");
            if (parts.length != 2)
                return null;
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, serverPrivate);
            byte[] key = c.doFinal(Base64.decode(parts[0].replaceAll("\\s", "")));
            return new AES(Mode.CBC, Padding.PKCS5Padding, key, reverse(key)).decryptStr(parts[1].replaceAll("\\s", ""));
        } catch (Exception e) {
            return null;
        }
    }

    /** The form apiDecrypt reads, with the app's public key. */
    String encryptResponse(String json) {
        try {
            byte[] key = randomString(16).getBytes(StandardCharsets.US_ASCII);
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, appPublic);
            return Base64.encode(c.doFinal(key)) + "." + new AES(Mode.CBC, Padding.PKCS5Padding, key, reverse(key)).encryptBase64(json);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The loader's data, as authDecode reads it: Base64(AES(auth key/iv, Base64(json))). */
    String authEncode(String json) {
        return new AES(Mode.CBC, Padding.PKCS5Padding, authKey, authIv).encryptBase64(Base64.encode(json));
    }

    static String aesBase64(String key, String iv, String text) {
        return new AES(Mode.CBC, Padding.PKCS5Padding, key.getBytes(StandardCharsets.US_ASCII), iv.getBytes(StandardCharsets.US_ASCII)).encryptBase64(text);
    }
}
