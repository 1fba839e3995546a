/*
 * Holds the order-create reply fields that Gson fills by name, with @Keep stopping the shrinker
 * from removing or renaming them.
 */
package com.lannotro.video_tv.apis.order;

import androidx.annotation.Keep;

@Keep
public class OrderCreateResponseBody {
    public String qr_code;
    public String order_no;
    public String expire_at;
    public double amount;
    public double diamond;
}
