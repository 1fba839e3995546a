/*
 * Snapshot of a paged list: its state type, the records loaded so far and any error. The static
 * factories fix the type. onError carries an empty list, so a consumer that compares sizes removes
 * every row, while onLoadingMoreError keeps the records alongside the error.
 */
package com.lannotro.video_tv.apis;

import java.util.ArrayList;

public class PaginationState<T> {
    public PaginationStateType type;
    public ArrayList<T> items;
    public Throwable e;

    static public <T> PaginationState<T> onLoading(ArrayList<T> items) {
        return new PaginationState<T>(PaginationStateType.ON_LOADING, items);
    }

    static public <T> PaginationState<T> onData(ArrayList<T> items) {
        return new PaginationState<T>(PaginationStateType.ON_DATA, items);
    }

    static public <T> PaginationState<T> onError(Throwable e) {
        return new PaginationState<T>(PaginationStateType.ON_ERROR, e);
    }

    static public <T> PaginationState<T> onNoMoreData(ArrayList<T> items) {
        return new PaginationState<T>(PaginationStateType.ON_NO_MORE_DATA, items);
    }

    static public <T> PaginationState<T> onLoadingMoreError(ArrayList<T> items, Throwable e) {
        return new PaginationState<T>(PaginationStateType.ON_LOADING_MORE_ERROR,
                items, e);
    }

    PaginationState(PaginationStateType type, ArrayList<T> items) {
        this.type = type;
        this.items = items;
    }

    /**
     * The list is created here so that items is not null for an error state.
     */
    PaginationState(PaginationStateType type, Throwable e) {
        this.type = type;
        this.e = e;
        this.items = new ArrayList<T>();
    }

    PaginationState(PaginationStateType type, ArrayList<T> items,
                    Throwable e) {
        this.type = type;
        this.items = items;
        this.e = e;
    }

    @Override
    public String toString() {
        // For example, twenty records and no error print as "ON_DATA: 20 ,null".
        return this.type.toString() + ": " + (this.items != null ? this.items.size() : "0") + " ," + this.e;
    }
}
