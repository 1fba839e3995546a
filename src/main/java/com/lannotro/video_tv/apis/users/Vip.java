/*
 * One VIP entitlement inside UserInfo.vips, holding an id, an expiry string and integer type and
 * channel codes.
 */
package com.lannotro.video_tv.apis.users;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.Serializable;

@Keep
public class Vip implements Serializable {

    public int vip_id;
    public String vip_expired_at;
    public int vip_type;
    public int vip_channel;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
