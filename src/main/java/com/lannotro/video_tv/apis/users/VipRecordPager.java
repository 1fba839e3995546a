/*
 * Loads VIP purchase records page by page and reports each step as a PaginationState on an RxJava
 * Observable. A subscription stores its emitter and calls getNext, so getNext does nothing before
 * anyone subscribes. Each load emits a loading state with a copy of the items and requests page +
 * 1 on the io scheduler. The callback then appends the reply, advances page and emits data,
 * no-more-data or error.
 */
package com.lannotro.video_tv.apis.users;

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

public class VipRecordPager {

    public int limit = 10;
    /**
     * Pages loaded so far. Requests ask for page + 1, so the first request asks for page 1.
     */
    public int page = 0;

    public ArrayList<VipRecordItem> items = new ArrayList<>();
    /**
     * Stays -1 until the first reply, so the size check in getNext cannot match an empty list at
     * the start.
     */
    public int total = -1;

    /**
     * Set when a request starts and cleared on every callback path, so getNext calls made in
     * between are dropped.
     */
    public boolean inLoading = false;

    private final Object lock = new Object();
    /**
     * Each subscription overwrites this field, so states go only to the newest subscriber.
     */
    public ObservableEmitter<PaginationState<VipRecordItem>> emitter;
    public Observable<PaginationState<VipRecordItem>> observable;
    private final UsersService usersService;

    // ------------------------------------------------------------------------

    public VipRecordPager(UsersService usersService, int limit) {
        this.usersService = usersService;
        this.limit = limit;
    }

    // ------------------------------------------------------------------------

    public Observable<PaginationState<VipRecordItem>> getObservable() {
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

        // Example: with total 23 and 23 items held, the held copy is re-emitted as no-more-data
        // and no request is sent.
        if (items.size() == total) {
            // no more data

            emitter.onNext(PaginationState.onNoMoreData(
                    new ArrayList<>(items)
            ));

            return;
        }


        // The lock makes testing and setting inLoading a single step for concurrent callers.
        synchronized (lock) {
            if (inLoading) {
                return;
            }
            inLoading = true;

            // loading data

            emitter.onNext(PaginationState.onLoading(
                    new ArrayList<>(items)
            ));
            usersService.getVipRecords(
                    limit, page + 1
            ).subscribeOn(Schedulers.io()).subscribe(
                    new SingleObserver<Result<ResponseData<ResponsePager<VipRecordItem>>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Result<ResponseData<ResponsePager<VipRecordItem>>> res) {
                            // Result.response() is null after an IO failure, and body() is null
                            // for a non-2xx reply. Either case emits an error state and frees the
                            // pager for another try.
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

                                ArrayList<VipRecordItem> items = res.response().body().getData().items;

                                if (null == items) {
                                    items = new ArrayList<>();
                                }

                                // Appends only while fewer than total are held: 10 held of 23
                                // appends the new page, while 10 held of 10 skips it.
                                if (
                                        VipRecordPager.this.items.size() < total
                                ) {
                                    VipRecordPager.this.items.addAll(
                                            items
                                    );
                                }

                                page = page + 1;

                                // A short page ends the list: with limit 10, a reply of 3 items
                                // emits no-more-data and a reply of 10 emits data.
                                if (items.size() < limit) {
                                    emitter.onNext(PaginationState.onNoMoreData(
                                            new ArrayList<>(VipRecordPager.this.items)
                                    ));
                                } else {
                                    emitter.onNext(PaginationState.onData(
                                            new ArrayList<>(VipRecordPager.this.items)
                                    ));
                                }
                            } catch (Exception e) {
                                // Any exception in the block, for instance a NullPointerException
                                // if getData() returns null, becomes an error state. onError is
                                // never called on the emitter, so the stream stays open.
                                emitter.onNext(PaginationState.onError(e));
                            }

                            inLoading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Transport errors arrive here, and the state carries a new
                            // RuntimeException. page is not advanced, so calling getNext again
                            // retries the same page.
                            emitter.onNext(PaginationState.onError(new RuntimeException()));
                            inLoading = false;
                        }
                    }
            );
        }
    }

}
