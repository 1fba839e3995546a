/*
 * Retrofit declarations for the collection endpoint: a paged list read, an add call and a remove
 * call, with the last two sending a CollectionRequestBody.
 */
package com.lannotro.video_tv.apis.collection;

import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.ResponsePager;

import io.reactivex.rxjava3.core.Single;

import retrofit2.adapter.rxjava3.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CollectionService {
    /**
     * CollectionPager sends page values starting at 1 and uses its fixed limit as the page size.
     */
    @GET("tv/collect")
    Single<Result<ResponseData<ResponsePager<CollectionItem>>>> collection(@Query("limit") int limit, @Query("page") int page);
    @POST("tv/collect")
    Single<Result<ResponseData<Object>>> setCollection(@Body CollectionRequestBody body);
    @HTTP(method = "DELETE", path = "tv/collect", hasBody = true)
    Single<Result<ResponseData<Object>>> clearCollection(@Body CollectionRequestBody body);
}
