/*
 * Adapter wrapper that groups a HeaderListAdapter's items into sections by header id and exposes
 * those sections through StickyHeaderAdapter. Item queries such as count, item, id, type and view
 * pass straight through to the wrapped adapter. Each section's header view is the wrapped
 * adapter's header view for the section's first item position, so only the section lookups depend
 * on the computed array.
 */
package com.milalix.locker.clientapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * wraps a multi-section list adapter so that it can work inside of a StickyGridHeadersGridView
 */
public final class SectionedListAdapter extends BaseAdapter implements StickyHeaderAdapter {
   
    HeaderListAdapter adapter;

    /**
     * array of sections.  Built in the constructor and rebuilt whenever the wrapped adapter
     * reports a data change.
     */
    Section[] sections;

    public SectionedListAdapter(HeaderListAdapter adapter) {
        this.adapter = adapter;
        // The wrapped adapter is dereferenced at once, so it must not be null. The observer is
        // registered before the first build.
        adapter.registerDataSetObserver(new SectionObserver(this, (byte) 0));
        sections = buildSections(adapter);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final int getSectionCount() {
        return sections.length;
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final int getItemCountInSection(int section) {
        // section must lie between 0 and getSectionCount() - 1; any other value throws
        // ArrayIndexOutOfBoundsException.
        return sections[section].getCount();
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final View getHeaderView(int section, View convertView, ViewGroup parent) {
        // The header view is requested with the section's first item position, not the section
        // index, because the wrapped adapter is indexed by position.
        return adapter.getHeaderView(sections[section].getFirstPosition(), convertView,
                parent);
    }

    /**
     * populate the sections based on the current contents of adapter.
     */
    protected final Section[] buildSections(HeaderListAdapter adapter) {
        // The map finds the existing section for a repeated header id, so items sharing an id join
        // one section even when they are not adjacent. The list keeps sections in order of first
        // appearance. Example: header ids 5, 5, 7, 5 give two sections: id 5 with first position 0
        // and count 3, then id 7 with first position 2 and count 1.
        Map<Long, Section> sectionMap = new HashMap<Long, Section>();
        List<Section> sectionList = new ArrayList<Section>();
        Section section = null;
        long headerId = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            headerId = adapter.getHeaderId(i);
            section = sectionMap.get(headerId);
            if (section == null) {
                section = new Section(this, i);
                sectionList.add(section);
            }
            section.incrementCount();
            sectionMap.put(headerId, section);
        }
        // An empty wrapped adapter yields an empty array, so getSectionCount returns 0.
        return sectionList.toArray(new Section[sectionList.size()]);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final int getCount() {
        return adapter.getCount();
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final Object getItem(int position) {
        return adapter.getItem(position);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final long getItemId(int position) {
        return adapter.getItemId(position);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final View getView(int position, View convertView, final ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final boolean hasStableIds() {
        return adapter.hasStableIds();
    }
}
