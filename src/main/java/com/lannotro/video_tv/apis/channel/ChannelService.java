/*
 * Retrofit calls for channels: one lists top-level channels, the other fetches one channel's
 * details with its children.
 */
package com.lannotro.video_tv.apis.channel;

import com.lannotro.video_tv.apis.ResponseData;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;

import retrofit2.adapter.rxjava3.Result;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ChannelService {
    /**
     * The query string is fixed in the path, so every call requests top-level channels only.
     */
    @GET("tv/channel?top-level=true")
    Single<Result<ResponseData<ArrayList<ChannelListItem>>>> channelList();

    /**
     * channelId fills the path segment, and the reply is a single ChannelInfoItem rather than a
     * list.
     */
    @GET("tv/channel/{channelId}")
    Single<Result<ResponseData<ChannelInfoItem>>> channelInfo(@Path("channelId") int channelId);
}
