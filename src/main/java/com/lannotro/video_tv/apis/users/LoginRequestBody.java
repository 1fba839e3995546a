/*
 * Builds the password-login body that Gson serializes for UsersService.login. Make puts the
 * account into either the email or the phone field, sets the matching enum code, and fills symbol
 * from the clientInfoPart of the ApiCall singleton obtained with ctx.
 */
package com.lannotro.video_tv.apis.users;

import android.content.Context;

import androidx.annotation.Keep;

import com.lannotro.video_tv.apis.ApiCall;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class LoginRequestBody implements Serializable {
    String phone;
    String email;
    /**
     * Serialized under the JSON key enum, which is a reserved word in Java and so cannot be a
     * field name. The value is 0 for a phone account and 1 for an email account.
     */
    @SerializedName("enum")
    int enum_type;
    String password;
    String symbol;

    // ------------------------------------------------------------------------

    public static LoginRequestBody Make(
            Context ctx, String account, String password
    ) {
        LoginRequestBody loginRequestBody = new LoginRequestBody();
        if (account.contains("@")) {
            loginRequestBody.email = account;
            loginRequestBody.enum_type = 1;
        } else {
            loginRequestBody.phone = account;
            loginRequestBody.enum_type = 0;
        }
        loginRequestBody.password = password;
        loginRequestBody.symbol = ApiCall.getSingleton(ctx).clientInfoPart;

        return loginRequestBody;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
