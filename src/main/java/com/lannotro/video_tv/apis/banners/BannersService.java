/*
 * Retrofit declaration of the banner list request; the id fills the path segment, and Result
 * carries HTTP or network failures as values rather than errors.
 */
package com.lannotro.video_tv.apis.banners;

import com.lannotro.video_tv.apis.ResponseData;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;

import retrofit2.adapter.rxjava3.Result;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface BannersService {
    @GET("tv/banners/{id}")
    Single<Result<ResponseData<ArrayList<BannerListItem>>>> bannerList(@Path("id") int id);
}
