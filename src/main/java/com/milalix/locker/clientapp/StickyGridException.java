/*
 * Runtime exception that wraps a cause, uses StickyGridHeadersGridView.errorMessage as its message
 * and keeps the grid it concerns.
 */
package com.milalix.locker.clientapp;

final class StickyGridException extends RuntimeException {
    final StickyGridHeadersGridView gridView;

    public StickyGridException(StickyGridHeadersGridView gridView, Exception e) {
        super(StickyGridHeadersGridView.errorMessage, e);
        this.gridView = gridView;
    }
}
