package com.lannotro.video_tv.define;

public class Define {
    /**
     * These are public, non-final statics, so any code can overwrite them at runtime.
     */
    public static String sendKey="YOUR_SEND_PUBLIC_KEY";
    public static String receiveKey="YOUR_RECEIVE_PRIVATE_KEY";

    public static String auth_aes_key="YOUR_AES_KEY";
    public static String auth_aes_iv="YOUR_AES_IV";

    public static String APPID="YOUR_APP_ID";
    public static String apiVersion="2024-07-03";

    public static String currentVersion="1.0.0.0";
    public static String innerVersion="1.0.0.0";


    /**
     * Shown as the application's display name.
     */
    public static String appName="囧次元";

}
