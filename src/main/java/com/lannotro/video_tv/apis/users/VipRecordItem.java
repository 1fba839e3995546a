/*
 * One VIP purchase record row, as returned inside a paged reply.
 */
package com.lannotro.video_tv.apis.users;

import androidx.annotation.Keep;

@Keep
public class VipRecordItem {
    public String days;
    public String channel_name;
    public long purchase_time;
}
