/*
 * Plain holder pairing an item position with a header id, bound to a StickyGridAdapter.
 */
package com.milalix.locker.clientapp;

public final class SectionPosition {
    final StickyGridAdapter adapter;
    protected int position;
    protected int headerId;

    protected SectionPosition(StickyGridAdapter adapter, int position, int headerId) {
        this.adapter = adapter;
        this.position = position;
        this.headerId = headerId;
    }
}
