/*
 * Pages through alternate-key search results for one key and reports progress as PaginationState
 * values on an RxJava Observable. The first subscription stores its emitter and loads page 1. Each
 * further getNext loads the next page unless a load is running or all total items are held.
 * Replies update total, append to items while fewer than total are held, advance page and emit
 * data, no-more-data or error. The stream itself is never completed or errored.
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

public class SearchAlternateKeyPager {

    /**
     * Query string passed to searchAlternateKeys on each page request.
     */
    public String key;
    public int limit = 10;
    /**
     * Last loaded page number, starting at 0. The request uses page + 1.
     */
    public int page = 0;

    /**
     * Grows across pages. Each emitted state gets a new ArrayList copy rather than this list.
     */
    public ArrayList<SearchAlternateKey> items = new ArrayList<>();
    /**
     * Unknown until the first reply. The value -1 keeps the all-loaded check in getNext false
     * until then.
     */
    public int total = -1;

    public boolean inLoading = false;

    private final Object lock = new Object();

    public ObservableEmitter<PaginationState<SearchAlternateKey>> emitter;
    public Observable<PaginationState<SearchAlternateKey>> observable;
    private final VideoService videoService;

    // ------------------------------------------------------------------------

    public SearchAlternateKeyPager(VideoService videoService, String key, int limit) {
        this.videoService = videoService;
        this.key = key;
        this.limit = limit;
    }

    // ------------------------------------------------------------------------

    public Observable<PaginationState<SearchAlternateKey>> getObservable() {
        // Only one Observable is ever built. Subscribing again reruns the lambda and redirects all
        // states to the new emitter.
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

        // Checked outside the lock. Once items.size() equals total, say 15 of 15, the held copy is
        // re-emitted as no-more-data.
        if (items.size() == total) {
            // no more data

            emitter.onNext(PaginationState.onNoMoreData(
                    new ArrayList<>(items)
            ));

            return;
        }


        // Serializes the inLoading check, so a second concurrent call returns instead of sending a
        // duplicate request.
        synchronized (lock) {
            if (inLoading) {
                return;
            }
            inLoading = true;

            // loading data

            emitter.onNext(PaginationState.onLoading(new ArrayList<>(items)));

            videoService.searchAlternateKeys(
                    key, limit, page + 1
            ).subscribeOn(Schedulers.io()).subscribe(
                    new SingleObserver<Result<ResponseData<ResponsePager<SearchAlternateKey>>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Result<ResponseData<ResponsePager<SearchAlternateKey>>> res) {
                            // Covers both an IO failure, where response() is null, and a non-2xx
                            // reply, where body() is null.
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

                                ArrayList<SearchAlternateKey> items =
                                        res.response().body().getData().items;

                                if (null == items) {
                                    items = new ArrayList<>();
                                }

                                // Appending stops once the held count reaches total. With total 25
                                // and 20 held, the next page is still appended.
                                if (
                                        SearchAlternateKeyPager.this.items.size() < total
                                ) {
                                    SearchAlternateKeyPager.this.items.addAll(
                                            items
                                    );
                                }

                                page = page + 1;

                                // The end is judged by page length, not by total: with limit 10, a
                                // reply of 5 items means no-more-data.
                                if (items.size() < limit) {
                                    emitter.onNext(PaginationState.onNoMoreData(
                                            new ArrayList<>(SearchAlternateKeyPager.this.items)
                                    ));
                                } else {
                                    emitter.onNext(PaginationState.onData(
                                            new ArrayList<>(SearchAlternateKeyPager.this.items)
                                    ));
                                }
                            } catch (Exception e) {
                                // Exceptions while reading the reply, for instance when getData()
                                // returns null, become error states instead of ending the stream.
                                emitter.onNext(PaginationState.onError(e));
                            }

                            inLoading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network failures also emit an error state. page is not advanced, so
                            // getNext asks for the same page again.
                            emitter.onNext(PaginationState.onError(new RuntimeException()));
                            inLoading = false;
                        }
                    }
            );
        }
    }

}
