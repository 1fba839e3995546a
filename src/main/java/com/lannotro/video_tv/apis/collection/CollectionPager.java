/*
 * Loads the collection list page by page and reports every change as a PaginationState on one
 * Observable. Subscribing to getObservable stores the emitter and starts the first load, and
 * getNext does nothing before that; later getNext calls fetch the following pages. items, page,
 * total and inLoading are shared between the caller's thread and the io-thread callback that fills
 * them. Each emission carries a copy of items, so receivers never hold the live list.
 */
package com.lannotro.video_tv.apis.collection;

import com.lannotro.video_tv.apis.PaginationState;
import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.ResponsePager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.adapter.rxjava3.Result;

public class CollectionPager {
    private final CollectionService collectionService;
    public int limit;
    public int page = 0;
    public ArrayList<CollectionItem> items = new ArrayList<>();
    public boolean inLoading = false;
    /**
     * Guards the check and set of inLoading, so only one request runs at a time.
     */
    private final Object lock = new Object();
    /**
     * -1 means no reply has arrived yet, so the "all loaded" check in getNext cannot match before
     * the first page.
     */
    public int total = -1;
    public ObservableEmitter<PaginationState<CollectionItem>> emitter;
    public  Observable<PaginationState<CollectionItem>> observable;
    public CollectionPager(CollectionService collectionService, int limit){
        this.collectionService = collectionService;
        this.limit = limit;
    }
    public  Observable<PaginationState<CollectionItem>> getObservable(){
        if(observable != null)
            return observable;

        // The observable is cached, but each new subscription runs this block again, replaces the
        // stored emitter and starts another load, so only the latest subscriber gets later states.
        observable = Observable.create(emitter -> {
            this.emitter = emitter;
            getNext();
        });
        return observable;
    }
    public void getNext(){
        if(emitter==null)
            return;

        // Once the count of items equals the server's total, no request is made, and the current
        // items are sent again as no-more-data; with total 0 this happens right after the first
        // empty reply.
        if(items.size() == total){
            emitter.onNext(PaginationState.onNoMoreData(new ArrayList<>(items)));
            return;
        }

        synchronized (lock){
            // A call made while a request is running returns silently and emits nothing.
            if(inLoading)
                return;

            inLoading = true;
            emitter.onNext(PaginationState.onLoading(new ArrayList<>(items)));
            // page counts successfully loaded pages, so the first request asks for page 1; it
            // advances only on success, and a failed page is retried with the same number.
            int nextPage = page + 1;
            collectionService.collection(limit, nextPage)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<Result<ResponseData<ResponsePager<CollectionItem>>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                        @Override
                        public void onSuccess(Result<ResponseData<ResponsePager<CollectionItem>>> responseDataResult) {
                            // A missing response or body is reported as a generic error; a null
                            // data field throws inside the try and is reported with that
                            // exception.
                            if(responseDataResult.response() != null && responseDataResult.response().body()!=null) {
                                try {
                                    total = responseDataResult.response().body().getData().total;
                                    ArrayList<CollectionItem> newData = responseDataResult.response().body().getData().items;
                                    if(newData ==null)
                                        newData = new ArrayList<>();
                                    // New items are appended only while the list is still short of
                                    // the new total.
                                    if(items.size() < total)
                                        items.addAll(newData);
                                    page += 1;
                                    // A page shorter than limit marks the end; for example, with
                                    // limit 10 and 25 items the pages hold 10, 10 and 5, and the
                                    // third emits no-more-data.
                                    if(newData.size() < limit)
                                        emitter.onNext(PaginationState.onNoMoreData(new ArrayList<>(items)));
                                    else
                                        emitter.onNext(PaginationState.onData(new ArrayList<>(items)));
                                } catch (Exception e) {
                                    emitter.onNext(PaginationState.onError(e));
                                }
                            }else{
                                emitter.onNext(PaginationState.onError(new RuntimeException()));
                            }
                            // Cleared after both the success and the error branch, so a later
                            // getNext can retry.
                            inLoading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The failure's own Throwable is not passed on; subscribers see only a
                            // plain RuntimeException.
                            emitter.onNext(PaginationState.onError(new RuntimeException()));
                            inLoading = false;
                        }
                    });
        }
    }
}
