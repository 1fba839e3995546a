/*
 * Declares the Retrofit endpoints for video lists, search, search-key suggestions, details and
 * play sources. Each method returns a Single of a Retrofit Result, so a failed call can be read
 * through Result rather than only through onError. Paged endpoints take limit and a page number.
 */
package com.lannotro.video_tv.apis.video;

import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.ResponsePager;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.adapter.rxjava3.Result;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface VideoService {
    /**
     * args carries the filter map from VideoListInfo.toQueryMap; limit and page are added as
     * separate query parameters.
     */
    @GET("tv/video/list")
    Single<Result<ResponseData<ResponsePager<VideoListItem>>>> videoList(@QueryMap Map<String, String> args, @Query("limit") int limit, @Query("page") int page);

    @GET("tv/video/search")
    Single<Result<ResponseData<ResponsePager<VideoListItem>>>> searchResult(@Query("key") String key,@Query("limit") int limit, @Query("page") int page);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and not under the base
     * URL's path; the play endpoint does the same.
     */
    @GET("/tv/video/detail")
    Single<Result<ResponseData<VideoDetails>>> videoDetails(@Query("id") int id);

    @GET("tv/video/key")
    Single<Result<ResponseData<ResponsePager<SearchAlternateKey>>>> searchAlternateKeys(@Query("key") String key,@Query("limit") int limit, @Query("page") int page);


    @GET("tv/video/acronym")
    Single<Result<ResponseData<ResponsePager<SearchAcronymKey>>>>  searchAcronymKeys(@Query("letters") String letters,@Query("limit") int limit, @Query("page") int page);


    /**
     * Returns the list of sources for one video, selected by the play and part values.
     */
    @GET("/tv/video/play")
     Single<Result<ResponseData<ArrayList<VideoSource>>>>  playUrl(@Query("id") int id, @Query("play") String play, @Query("part") String part);

}
