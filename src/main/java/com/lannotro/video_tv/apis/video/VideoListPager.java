/*
 * Pages through the filtered video list and reports every change as a PaginationState on a single
 * Observable. getObservable builds that Observable lazily. Subscribing stores the emitter and
 * loads page 1. Later getNext calls request the next page from VideoService.videoList on the io
 * scheduler and append the results to items. Each emission carries a copy of the items gathered so
 * far. The inLoading flag is set under the lock, so a getNext call made while a request is pending
 * returns without fetching.
 */
package com.lannotro.video_tv.apis.video;

import com.lannotro.video_tv.apis.PaginationState;
import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.ResponsePager;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.adapter.rxjava3.Result;

public class VideoListPager {
    private final VideoService videoService;
    public VideoListInfo videoListInfo;
    public int limit = 10;
    public int page = 0;
    public ArrayList<VideoListItem> items = new ArrayList<>();
    /**
     * -1 means the total is not known yet, so the end-of-data check in getNext cannot match before
     * the first reply.
     */
    public int total = -1;
    public ObservableEmitter<PaginationState<VideoListItem>> emitter;
    private final Object lock = new Object();
    public boolean inLoading = false;
    public Observable<PaginationState<VideoListItem>> observable;
    public Observable<PaginationState<VideoListItem>> getObservable(){
        if(observable==null) {
            observable = Observable.create(emitter -> {
                this.emitter = emitter;
                // Each subscriber replaces the stored emitter. Before any subscription, getNext
                // does nothing.
                getNext();
            });
        }
        return observable;
    }

    public void getNext(){
        if(emitter==null)return;
        // When the reported total is reached, the items are re-sent as no-more-data without a
        // request.
        if(items.size()==total){
            emitter.onNext(PaginationState.onNoMoreData(new ArrayList<>(items)));
            return;
        }
        synchronized (lock){
            if(inLoading)return;
            inLoading=true;
            emitter.onNext(PaginationState.onLoading(new ArrayList<>(items)));
            // The query map is rebuilt from videoListInfo on every request, so changes to it apply
            // to later pages while items and page keep their values. Requesting page+1 makes the
            // first call ask for page 1.
            videoService.videoList(videoListInfo.toQueryMap(),limit,page+1).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Result<ResponseData<ResponsePager<VideoListItem>>>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onSuccess(@NonNull Result<ResponseData<ResponsePager<VideoListItem>>> responseDataResult) {
                    if(responseDataResult.response()!=null&&responseDataResult.response().body()!=null){
                        try {
                            total=responseDataResult.response().body().getData().total;
                            ArrayList<VideoListItem> items = responseDataResult.response().body().getData().items;
                            if(items==null)items=new ArrayList<>();
                            // Items are appended only while the list is below the total, but page
                            // advances either way.
                            if(VideoListPager.this.items.size()<total) {
                                VideoListPager.this.items.addAll(items);
                            }
                            page++;
                            // A reply shorter than limit ends paging; with limit 10, a reply of 4
                            // items emits no-more-data.
                            if(items.size()<limit)
                                emitter.onNext(PaginationState.onNoMoreData(new ArrayList<>(VideoListPager.this.items)));
                            else emitter.onNext(PaginationState.onData(new ArrayList<>(VideoListPager.this.items)));
                        }catch (Exception e){
                            emitter.onNext(PaginationState.onError(e));
                        }
                    }else {
                        emitter.onNext(PaginationState.onError(new RuntimeException()));
                    }
                    // Reset after emitting so that the next getNext can fetch again.
                    inLoading=false;
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // The original throwable is dropped and a bare RuntimeException is emitted
                    // instead.
                    emitter.onNext(PaginationState.onError(new RuntimeException()));
                    inLoading=false;
                }
            });
        }
    }

    public VideoListPager(VideoService videoService,VideoListInfo videoListInfo,int limit) {
        this.videoService = videoService;
        this.videoListInfo = videoListInfo;
        this.limit = limit;
    }
}
