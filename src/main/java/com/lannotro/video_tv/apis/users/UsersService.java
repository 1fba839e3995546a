/*
 * Retrofit interface for account calls: logout, profile, code request, password login, code login,
 * paged VIP records, VIP prices and a login QR code. Every call returns a Single that emits one
 * Result. That Result holds either the HTTP response carrying the ResponseData envelope or the
 * network error.
 */
package com.lannotro.video_tv.apis.users;

import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.ResponsePager;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import retrofit2.adapter.rxjava3.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UsersService {

    @POST("tv/users/logout")
    Single<Result<ResponseData<HashMap>>> logout();

    @GET("tv/users/info")
    Single<Result<ResponseData<UserInfo>>> userInfo();

    @POST("tv/users/smscode")
    Single<Result<ResponseData<LinkedHashMap>>> smsCode(
            @Body SmsCodeRequestBody params
    );

    @POST("tv/users/login")
    Single<Result<ResponseData<LoginResponseBody>>> login(
            @Body LoginRequestBody params
    );

    @POST("tv/users/loginWithCode")
    Single<Result<ResponseData<LoginResponseBody>>> loginWithCode(
            @Body LoginWithCodeRequestBody params
    );

    /**
     * VipRecordPager keeps page starting at 0 and sends page + 1, so its first request asks for
     * page 1 with its own limit.
     */
    @GET("tv/users/vip_records")
    Single<Result<ResponseData<ResponsePager<VipRecordItem>>>> getVipRecords(
            @Query("limit") int limit, @Query("page") int page
    );

    @GET("tv/vip_price/list")
    Single<Result<ResponseData<ArrayList<VipPriceItem>>>> getVipPrices();

    @GET("tv/qr_login/qrcode")
    Single<Result<ResponseData<LoginQrCode>>> getLoginQrCode();

}
