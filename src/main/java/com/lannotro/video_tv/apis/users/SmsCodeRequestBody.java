/*
 * Request body for the smscode call. The factory routes the account to email or phone using the
 * same @ test as the login body, and stores the caller's type unchanged.
 */
package com.lannotro.video_tv.apis.users;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class SmsCodeRequestBody implements Serializable {
    public String phone;
    public String email;
    /**
     * Sent as the JSON key enum, holding 1 when the account contains @ and 0 otherwise. The field
     * is not public, so code outside this package can set it only through the factory.
     */
    @SerializedName("enum")
    int enum_type;
    public String type;

    // ------------------------------------------------------------------------

    public static SmsCodeRequestBody MakeSmsCodeRequestBody(
            String type, String account
    ) {
        SmsCodeRequestBody smsCodeRequestBody = new SmsCodeRequestBody();
        if (account.contains("@")) {
            smsCodeRequestBody.email = account;
            smsCodeRequestBody.enum_type = 1;
        } else {
            smsCodeRequestBody.phone = account;
            smsCodeRequestBody.enum_type = 0;
        }
        smsCodeRequestBody.type = type;

        return smsCodeRequestBody;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
