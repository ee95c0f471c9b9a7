/*
 * Asked by the footer's more button whether another page can be loaded; a true answer switches the
 * footer to its loading state.
 */
package com.milalix.locker.clientapp;

public interface LoadMoreCallback {
    boolean canLoadMore();
}
