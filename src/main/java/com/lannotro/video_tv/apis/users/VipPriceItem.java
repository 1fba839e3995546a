/*
 * One entry of the VIP price list, with its channel, coin cost, title, face value and status
 * string.
 */
package com.lannotro.video_tv.apis.users;

import androidx.annotation.Keep;

import com.google.gson.Gson;

@Keep
public class VipPriceItem {

    public int id;
    public int channel_id;
    public String channel_name;
    public int coin;
    public String title;
    public int face_value;
    public String status;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
