/*
 * States a paged list can be in, read by PaginationState consumers.
 */
package com.lannotro.video_tv.apis;

public enum PaginationStateType {
    ON_DATA,
    ON_LOADING,
    ON_ERROR,
    ON_LOADING_MORE_ERROR,
    ON_NO_MORE_DATA,
}
