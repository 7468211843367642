/*
 * Single-method callback; implementers decide what onLoadMore does.
 */
package com.welvalor.somfy.utils;

public interface OnLoadMoreListener {
    void onLoadMore();
}
