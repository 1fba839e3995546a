/*
 * Carries the single token string returned by the catsecret endpoint.
 */
package com.lannotro.video_tv.apis.others;

import androidx.annotation.Keep;

@Keep
public class CatSecretResponseBody {

    public String token;

}
