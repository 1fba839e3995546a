/*
 * Fetches acronym search results for one key in pages and publishes each step as a PaginationState
 * through an RxJava Observable. A subscription supplies the emitter and starts the first load, and
 * later getNext calls load further pages. Each load emits loading with a copy of the current items
 * and calls searchAcronymKeys with page + 1 on the io scheduler. The reply then updates total,
 * items and page before data, no-more-data or error is emitted.
 */
package com.lannotro.video_tv.apis.video;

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

public class SearchAcronymKeyPager {

    /**
     * Sent unchanged with every page request, together with limit and page + 1.
     */
    public String key;
    /**
     * Page size per request. A reply shorter than this is read as the last page.
     */
    public int limit = 10;
    public int page = 0;

    public ArrayList<SearchAcronymKey> items = new ArrayList<>();
    /**
     * Stays -1 until a reply arrives, so the items.size() == total shortcut only fires once a
     * total is known.
     */
    public int total = -1;

    /**
     * Prevents overlapping requests: it is set under the lock and cleared by whichever callback
     * finishes the request.
     */
    public boolean inLoading = false;

    private final Object lock = new Object();

    public ObservableEmitter<PaginationState<SearchAcronymKey>> emitter;
    public Observable<PaginationState<SearchAcronymKey>> observable;
    private final VideoService videoService;

    // ------------------------------------------------------------------------

    public SearchAcronymKeyPager(VideoService videoService, String key, int limit) {
        this.videoService = videoService;
        this.key = key;
        this.limit = limit;
    }

    // ------------------------------------------------------------------------

    public Observable<PaginationState<SearchAcronymKey>> getObservable() {
        // Created lazily and cached. Each new subscriber reruns the lambda, takes over the emitter
        // and triggers a load.
        if (null == observable) {
            observable = Observable.create(emitter -> {
                this.emitter = emitter;

                getNext();
            });
        }

        return observable;
    }

    // ------------------------------------------------------------------------

    public void getNext() {
        if (null == emitter) {
            return;
        }

        // All items the server reported are already held, for example 7 of total 7, so no request
        // is made.
        if (items.size() == total) {
            // no more data

            emitter.onNext(PaginationState.onNoMoreData(
                    new ArrayList<>(items)
            ));

            return;
        }


        synchronized (lock) {
            if (inLoading) {
                return;
            }
            inLoading = true;

            // loading data

            emitter.onNext(PaginationState.onLoading(
                    new ArrayList<>(items)
            ));

            // Runs on the io scheduler, so this method returns before the reply arrives.
            videoService.searchAcronymKeys(
                    key, limit, page + 1
            ).subscribeOn(Schedulers.io()).subscribe(
                    new SingleObserver<Result<ResponseData<ResponsePager<SearchAcronymKey>>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Result<ResponseData<ResponsePager<SearchAcronymKey>>> res) {
                            // A transport failure leaves response() null and a non-2xx status
                            // leaves body() null. Both emit an error and clear inLoading.
                            if (
                                    null == res.response() ||
                                            null == res.response().body()
                            ) {
                                emitter.onNext(PaginationState.onError(new RuntimeException()));
                                inLoading = false;

                                return;
                            }

                            try {
                                total = res.response().body().getData().total;

                                ArrayList<SearchAcronymKey> items =
                                        res.response().body().getData().items;

                                // A missing items array is read as an empty page. With any
                                // positive limit, that page also ends the list through the
                                // short-page check.
                                if (null == items) {
                                    items = new ArrayList<>();
                                }

                                if (
                                        SearchAcronymKeyPager.this.items.size() < total
                                ) {
                                    SearchAcronymKeyPager.this.items.addAll(
                                            items
                                    );
                                }

                                // Increments even when the append was skipped, so the next request
                                // asks for the following page.
                                page = page + 1;

                                // Example: with limit 10, a reply of 4 items emits no-more-data,
                                // while exactly 10 emits data and leaves more to fetch.
                                if (items.size() < limit) {
                                    emitter.onNext(PaginationState.onNoMoreData(
                                            new ArrayList<>(SearchAcronymKeyPager.this.items)
                                    ));
                                } else {
                                    emitter.onNext(PaginationState.onData(
                                            new ArrayList<>(SearchAcronymKeyPager.this.items)
                                    ));
                                }
                            } catch (Exception e) {
                                emitter.onNext(PaginationState.onError(e));
                            }

                            inLoading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The state holds a new RuntimeException. page is unchanged, so
                            // calling getNext again retries the same page.
                            emitter.onNext(PaginationState.onError(new RuntimeException()));
                            inLoading = false;
                        }
                    }
            );
        }
    }

}
