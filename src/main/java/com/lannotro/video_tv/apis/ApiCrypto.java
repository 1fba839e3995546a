/*
 * Hybrid encryption for API payloads. apiEncrypt makes a random 16-character AES key, uses the
 * key's reversed bytes as the IV, encrypts the text, RSA-encrypts the key with the send public key
 * and returns both Base64 parts joined by a dot. apiDecrypt splits such text and reverses these
 * steps with the receive private key, and both methods return their input on failure. authDecode
 * undoes the Authentication scheme used in ApiCall.
 */
package com.lannotro.video_tv.apis;

import android.util.Base64;

import cn.hutool.core.codec.Base64Decoder;
import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.PemUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.RSA;
import cn.hutool.crypto.symmetric.AES;

import com.lannotro.video_tv.define.Define;

import java.io.ByteArrayInputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApiCrypto {
    static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    static SecureRandom rnd = new SecureRandom();

    /**
     * Sixteen characters from a 62-symbol alphabet, one byte each, make a 128-bit AES key.
     */
    String getRandomString() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }

    private RSA rsaDecryptor;
    private RSA rsaEncryptor;
    private AES authDecryptor;

    public ApiCrypto() {
        init();
    }

    void init() {
        // The keys are stored in Define as Base64 text and are decoded to PEM bytes before
        // parsing.
        rsaDecryptor = new RSA(PemUtil.readPemPrivateKey(new ByteArrayInputStream(Base64.decode(Define.receiveKey, 0))), null);
        rsaEncryptor = new RSA(null, PemUtil.readPemPublicKey(new ByteArrayInputStream(Base64.decode(Define.sendKey, 0))));
        authDecryptor = new AES(Mode.CBC, Padding.PKCS5Padding, Define.auth_aes_key.getBytes(), Define.auth_aes_iv.getBytes());
    }

    public synchronized String apiDecrypt(String text) {
        try {
            // The dot is escaped because split takes a regex; text without a dot throws here and
            // ends up returned unchanged.
            String[] parts = text.split("\\.");
            String keyCipherText = parts[0];
            String dataCipherText = parts[1];

            byte[] keyData = rsaDecryptor.decrypt(Base64.decode(keyCipherText, 0), KeyType.PrivateKey);
            // The IV is the key with its bytes reversed, matching apiEncrypt.
            byte[] ivData = reverse(keyData);
            SecretKeySpec pbeKey = new SecretKeySpec(keyData, "AES");
            IvParameterSpec ivpSpec = new IvParameterSpec(ivData);

            Cipher c;
            synchronized (Cipher.class) {
                // For AES, PKCS7 and PKCS5 padding produce the same bytes, so this decrypts output
                // made with the PKCS5 AES in apiEncrypt.
                c = Cipher.getInstance("AES/CBC/PKCS7Padding");
            }
            c.init(Cipher.DECRYPT_MODE, pbeKey, ivpSpec);
            byte[] plainData = c.doFinal(Base64.decode(dataCipherText, 0));
            return new String(plainData);
        } catch (Exception ignored) {
            return text;
        }
    }

    public synchronized String apiEncrypt(String text) {
        try {
            String keyStr = getRandomString();

            AES aes = new AES(Mode.CBC, Padding.PKCS5Padding, keyStr.getBytes(), reverse(keyStr.getBytes()));
            String cipherText = aes.encryptBase64(text);

            byte[] keyCipher = rsaEncryptor.encrypt(keyStr, KeyType.PublicKey);
            byte[] res = Base64.encode(keyCipher, 0);
            return new String(res) + "." + cipherText;
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    public synchronized String authDecode(String cipherText) {
        try {
            // AES decryption followed by Base64 decoding, the reverse of AuthInterceptor.getAuth;
            // returns null on failure.
            return Base64Decoder.decodeStr(authDecryptor.decryptStr(cipherText));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a new array in reverse order and leaves the input unchanged; for example {1,2,3}
     * gives {3,2,1}, and null gives null.
     */
    public static byte[] reverse(byte[] array) {
        if (array == null)
            return null;
        int i = 0, j = array.length - 1;
        byte tmp;
        byte[] res = new byte[array.length];
        if (array.length == 0) return res;
        while (j >= 0) {
            tmp = array[j];
            res[i] = tmp;
            j--;
            i++;
        }
        return res;
    }
}
