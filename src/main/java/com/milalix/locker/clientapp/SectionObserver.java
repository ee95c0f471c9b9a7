/*
 * Observer on the wrapped HeaderListAdapter that rebuilds the SectionedListAdapter's sections
 * before notifying that adapter's own observers, so they see the new sections. A change leads to
 * notifyDataSetChanged and an invalidation leads to notifyDataSetInvalidated.
 */
package com.milalix.locker.clientapp;

import android.database.DataSetObserver;

final class SectionObserver extends DataSetObserver {
    final SectionedListAdapter adapter;

    private SectionObserver(SectionedListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    SectionObserver(SectionedListAdapter adapter,
        byte paramByte) {
        this(adapter);
    }

    @Override
    public final void onChanged() {
        this.adapter.sections = this.adapter.buildSections(this.adapter.adapter);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        this.adapter.sections = this.adapter.buildSections(this.adapter.adapter);
        this.adapter.notifyDataSetInvalidated();
    }
}
