/*
 * Pages through search results for one key and reports every change as a PaginationState on a
 * single Observable. getObservable builds that Observable lazily. Subscribing stores the emitter
 * and fetches the first page. Later getNext calls fetch the following pages through
 * VideoService.searchResult on the io scheduler. Each emission carries a copy of the items
 * gathered so far. The inLoading flag is set under the lock, so a getNext call made while a
 * request is pending returns without fetching.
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

public class SearchResultPager {
    private final VideoService videoService;
    public String key;
    public int limit = 10;
    public int page = 0;
    public ArrayList<VideoListItem> items = new ArrayList<>();
    /**
     * -1 means the server total is not known yet; items.size() is never negative, so the
     * end-of-data check cannot match before the first response.
     */
    public int total = -1;
    public ObservableEmitter<PaginationState<VideoListItem>> emitter;
    private final Object lock = new Object();
    public boolean inLoading = false;
    public Observable<PaginationState<VideoListItem>> observable;
    public Observable<PaginationState<VideoListItem>> getObservable(){
        if(observable==null) {
            // Every subscription runs this and replaces the stored emitter. Until the first
            // subscription, getNext returns at once because emitter is null.
            observable = Observable.create(emitter -> {
                this.emitter = emitter;
                getNext();
            });
        }
        return observable;
    }

    public void getNext(){
        if(emitter==null)return;
        // Once the list holds the server's total, no request is made and the current items are
        // re-sent as no-more-data.
        if(items.size()==total){
            emitter.onNext(PaginationState.onNoMoreData(new ArrayList<>(items)));
            return;
        }
        synchronized (lock){
            if(inLoading)return;
            inLoading=true;
            emitter.onNext(PaginationState.onLoading(new ArrayList<>(items)));
            // page counts the pages already loaded, starting at 0, so the first call requests page
            // 1.
            videoService.searchResult(key,limit,page+1).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Result<ResponseData<ResponsePager<VideoListItem>>>>() {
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
                            // Items are appended only while the list is below the reported total.
                            // page still advances when nothing is appended.
                            if(SearchResultPager.this.items.size()<total) {
                                SearchResultPager.this.items.addAll(items);
                            }
                            page++;
                            // A page shorter than limit marks the end; with limit 10, a reply of 7
                            // items emits no-more-data.
                            if(items.size()<limit)
                                emitter.onNext(PaginationState.onNoMoreData(new ArrayList<>(SearchResultPager.this.items)));
                            else emitter.onNext(PaginationState.onData(new ArrayList<>(SearchResultPager.this.items)));
                        }catch (Exception e){
                            emitter.onNext(PaginationState.onError(e));
                        }
                    }else {
                        emitter.onNext(PaginationState.onError(new RuntimeException()));
                    }
                    // Cleared only after emitting, so the next getNext can start another request.
                    inLoading=false;
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // The transport error is not passed on; subscribers get a bare
                    // RuntimeException.
                    emitter.onNext(PaginationState.onError(new RuntimeException()));
                    inLoading=false;
                }
            });
        }
    }

    public SearchResultPager(VideoService videoService, String key, int limit) {
        this.videoService = videoService;
        this.key = key;
        this.limit = limit;
    }
}
