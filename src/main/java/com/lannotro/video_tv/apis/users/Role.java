/*
 * Describes one group a user belongs to, as listed in UserInfo.roles, with an id, a name and a
 * style string.
 */
package com.lannotro.video_tv.apis.users;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.Serializable;

@Keep
public class Role implements Serializable {

    public int group_id;
    public String group_name;
    public String group_style;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
