/*
 * Callback that a caller implements to be asked to load more items.
 */
package com.galvolia.ui.interfaces;

public interface OnLoadMoreListener {

    public void onLoadMore();
}
