/*
 * Records the adapter position of a section's first item and how many items belong to the section.
 * The count starts at 0 and SectionedListAdapter.buildSections raises it once for each item
 * carrying the section's header id.
 */
package com.milalix.locker.clientapp;

/**
 * An internal object to track the the information about each section.
 */
final class Section {
    private int count;
    private int firstPosition;
    final SectionedListAdapter adapter;

    public Section(SectionedListAdapter adapter, int firstPosition) {
        this.adapter = adapter;
        this.firstPosition = firstPosition;
        this.count = 0;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getFirstPosition() {
        return this.firstPosition;
    }

    public final void incrementCount() {
        this.count = (1 + this.count);
    }
}
