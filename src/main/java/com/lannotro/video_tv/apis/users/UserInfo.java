/*
 * Profile returned by the user-info call, with scalar account fields plus role and VIP lists, all
 * filled by Gson by field name.
 */
package com.lannotro.video_tv.apis.users;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class UserInfo implements Serializable {

    public int id;
    public int status;
    public String user_name;
    public String phone;
    public String email;
    public int coin;
    public int sex;
    public String birthday;
    public String invite_code;
    public int referrer;
    public String created_at;
    public String pic_url;
    public String pic;
    public int signnum;
    public ArrayList<Role> roles;
    /**
     * Either list stays null when the reply omits it, because Gson leaves absent fields at their
     * default.
     */
    public ArrayList<Vip> vips;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
