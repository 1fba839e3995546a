/*
 * Holds the token and id string returned by both the password-login and code-login calls. toString
 * renders them as JSON.
 */
package com.lannotro.video_tv.apis.users;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.Serializable;

@Keep
public class LoginResponseBody implements Serializable {

    public String token;
    public String id;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
