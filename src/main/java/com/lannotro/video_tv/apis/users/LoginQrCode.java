/*
 * Carries the uuid and integer expiration of a login QR code, and toString prints both as JSON.
 */
package com.lannotro.video_tv.apis.users;

import androidx.annotation.Keep;

import com.google.gson.Gson;

@Keep
public class LoginQrCode {

    public String uuid;

    public int expiration;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
