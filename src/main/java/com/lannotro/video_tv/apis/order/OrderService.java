/*
 * Retrofit interface with one call. It posts a free-form Gson JsonObject to the order-create path
 * and returns a Single of a Result that wraps the ResponseData reply.
 */
package com.lannotro.video_tv.apis.order;

import com.lannotro.video_tv.apis.ResponseData;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Single;

import retrofit2.adapter.rxjava3.Result;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderService {

    @POST("tv/order/create")
    Single<Result<ResponseData<OrderCreateResponseBody>>> create(
            @Body JsonObject params
    );

}
