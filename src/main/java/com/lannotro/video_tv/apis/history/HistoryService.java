/*
 * Retrofit endpoints for watch history: the same tv/history path is read page by page with GET and
 * written with POST.
 */
package com.lannotro.video_tv.apis.history;

import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.ResponsePager;

import io.reactivex.rxjava3.core.Single;

import retrofit2.adapter.rxjava3.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HistoryService {

    /**
     * HistoryPager calls this with its fixed limit and page + 1, so page numbers start at 1.
     */
    @GET("tv/history")
    Single<Result<ResponseData<ResponsePager<HistoryItem>>>> history(@Query("limit") int limit, @Query("page") int page);

    @POST("tv/history")
    Single<Result<ResponseData<Object>>> save(@Body HistorySaveRequestBody body);

}
