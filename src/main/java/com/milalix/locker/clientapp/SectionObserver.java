package com.milalix.locker.clientapp;

import android.database.DataSetObserver;

final class SectionObserver extends DataSetObserver {
    final SectionedListAdapter adapter;

    private SectionObserver(SectionedListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    SectionObserver(SectionedListAdapter paramSectionedListAdapter,
        byte paramByte) {
        this(paramSectionedListAdapter);
    }

    /**
     * Sections are rebuilt before notifying, so that observers read the new grouping.
     */
    @Override
    public final void onChanged() {
        SectionedListAdapter localSectionedListAdapter1 = this.adapter;
        SectionedListAdapter localSectionedListAdapter2 = this.adapter;
        HeaderListAdapter localHeaderListAdapter = this.adapter.adapter;
        Section[] arrayOfSection = localSectionedListAdapter2.buildSections(localHeaderListAdapter);
        localSectionedListAdapter1.sections = arrayOfSection;
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Invalidation also rebuilds the sections first.
     */
    @Override
    public final void onInvalidated() {
        SectionedListAdapter localSectionedListAdapter1 = this.adapter;
        SectionedListAdapter localSectionedListAdapter2 = this.adapter;
        HeaderListAdapter localHeaderListAdapter = this.adapter.adapter;
        Section[] arrayOfSection = localSectionedListAdapter2.buildSections(localHeaderListAdapter);
        localSectionedListAdapter1.sections = arrayOfSection;
        this.adapter.notifyDataSetInvalidated();
    }
}
