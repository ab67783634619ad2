package com.ixrovio.library.common;

import java.util.List;

/**
 * A listener for handling callbacks for the loading of paged resources.
 *
 * @param <T> The item type.
 */
public interface PagingLoadListener<T> {

    /**
     * Called when a page of resources has loaded.
     *
     * @param items        The actual items to be considered.
     * @param hasMoreItems True if there is a next page, false otherwise.
     * @param isRestart    True if this page load is a restart, false otherwise.
     */
    void onLoaded(List<T> items, boolean hasMoreItems, boolean isRestart);
}
