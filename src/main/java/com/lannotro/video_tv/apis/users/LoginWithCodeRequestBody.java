/*
 * Request body for the code-login call. Make copies both arguments unchanged, and Gson sends the
 * package-private fields under the keys email and code.
 */
package com.lannotro.video_tv.apis.users;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.Serializable;

@Keep
public class LoginWithCodeRequestBody implements Serializable {
    String email;
    String code;

    // ------------------------------------------------------------------------

    public static LoginWithCodeRequestBody Make(
            String email, String code
    ) {
        // No checks are made. Null or empty arguments are stored as given, and Gson by default
        // leaves null fields out of the JSON.
        LoginWithCodeRequestBody loginWithCodeRequestBody = new LoginWithCodeRequestBody();
        loginWithCodeRequestBody.email = email;
        loginWithCodeRequestBody.code = code;

        return loginWithCodeRequestBody;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
