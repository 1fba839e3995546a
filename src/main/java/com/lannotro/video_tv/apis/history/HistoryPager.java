/*
 * Loads watch history page by page from HistoryService and streams the growing list as
 * PaginationState values. getObservable creates the stream once; each subscription stores its
 * emitter, replacing any earlier one, and asks for the first page, and later getNext calls ask for
 * the pages after it. Every state carries a fresh copy of items, so consumers do not share the
 * list being filled. Failures go out as error states instead of onError, which keeps the stream
 * open so getNext can be called again.
 */
package com.lannotro.video_tv.apis.history;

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

public class HistoryPager {
    private final Object lock = new Object();
    private final HistoryService historyService;
    public ArrayList<HistoryItem> items;
    /**
     * -1 means no reply yet, so the items.size() == total check cannot match before the first page
     * arrives.
     */
    public int total = -1;
    /**
     * Count of pages loaded; the request asks for page + 1, so the first request asks for page 1.
     */
    public int page = 0;
    /**
     * Set under lock before a request and cleared in its callbacks, so a getNext during a load
     * returns without starting a second request.
     */
    public boolean inLoading = false;
    public Observable<PaginationState<HistoryItem>> observable;
    public ObservableEmitter<PaginationState<HistoryItem>> emitter;
    public int limit;

    public HistoryPager(HistoryService historyService, int limit) {
        items = new ArrayList<>();
        this.historyService = historyService;
        this.limit = limit;
    }

    public Observable<PaginationState<HistoryItem>> getObservable() {
        if (null == this.observable) {
            this.observable = Observable.create(emitter -> {
                this.emitter = emitter;
                getNext();
            });
        }
        return observable;
    }

    public void getNext() {

        // Until something subscribes there is no emitter to report to, so nothing is loaded.
        if (null == this.emitter) return;
        // Once every reported item is held, the list is sent again as finished and no request is
        // made.
        if (items.size() == total) {
            emitter.onNext(PaginationState.onNoMoreData(new ArrayList<>(items)));
            return;
        }

        synchronized (lock) {
            if (inLoading) return;
            inLoading = true;
            emitter.onNext(PaginationState.onLoading(new ArrayList<>(items)));
            historyService
                    .history(this.limit, this.page + 1)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<Result<ResponseData<ResponsePager<HistoryItem>>>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onSuccess(@NonNull Result<ResponseData<ResponsePager<HistoryItem>>> result) {
                            // Result holds either a response or a transport error; a missing
                            // response or body is reported as an error state.
                            if (null == result.response() || null == result.response().body()) {
                                emitter.onNext(PaginationState.onError(new RuntimeException()));
                            } else {
                                try {
                                    total = result.response().body().getData().total;
                                    ArrayList<HistoryItem> newItems = result.response().body().getData().items;
                                    // A page without an items array counts as empty, which also
                                    // ends paging below.
                                    if (null == newItems) {
                                        newItems = new ArrayList<>();
                                    }
                                    // Items are appended only while fewer than total are held,
                                    // e.g. total 45 with 40 held still takes the next page.
                                    if (items.size() < total)
                                        items.addAll(newItems);

                                    page += 1;

                                    // A short page marks the end: with limit 20, a page of 20
                                    // gives onData and a page of 7 gives onNoMoreData.
                                    if (newItems.size() < limit) {
                                        emitter.onNext(PaginationState.onNoMoreData(new ArrayList<>(items)));
                                    } else {
                                        emitter.onNext(PaginationState.onData(new ArrayList<>(items)));
                                    }

                                } catch (Exception e) {
                                    emitter.onNext(PaginationState.onError(e));
                                }
                            }
                            // Cleared after the emission, on the IO thread, so the next getNext
                            // can start a request.
                            inLoading = false;
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            emitter.onNext(PaginationState.onError(new RuntimeException()));
                            inLoading = false;
                        }
                    });
        }
    }
}
