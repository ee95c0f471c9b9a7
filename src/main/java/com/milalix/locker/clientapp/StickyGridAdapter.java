/*
 * Wraps a StickyHeaderAdapter for a grid, giving each section a full row that starts with a header
 * cell followed by filler cells, then the section's items, then blank cells that pad the last item
 * row to numColumns. resolvePosition maps each grid position to a marker (-2 header, -3 header
 * filler, -1 row filler) or to an item position in the wrapped adapter, and getView,
 * getItemViewType, getItemId and isEnabled all branch on it. The total count is cached, rebuilt by
 * StickyGridDataObserver on data changes or lazily after setNumColumns. Header views are passed to
 * the grid view through attachHeader and detachHeader.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class StickyGridAdapter extends BaseAdapter {

    final StickyGridHeadersGridView gridView;

	private final Context context;
    private final StickyHeaderAdapter adapter;
    /**
     * Starts at one column; setNumColumns has to be called with the grid's real width or positions
     * resolve against the old width.
     */
    private int numColumns = 1;
    
    private int cachedCount;
    /**
     * Package-visible so StickyGridDataObserver can mark the cached count stale on invalidation.
     */
    boolean countValid = false;
    
    /**
     * Most recent header container returned by getView; header filler cells copy its height.
     */
    private View lastHeaderView;
    /**
     * Most recent item view returned by getView; row filler cells copy its height.
     */
    private View lastItemView;

	private DataSetObserver dataObserver = new StickyGridDataObserver(this);

	public StickyGridAdapter(Context context, StickyGridHeadersGridView gridView,
			StickyHeaderAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        this.gridView = gridView;
        this.adapter.registerDataSetObserver(dataObserver);
    }

    /**
     * Reuses convertView when one is given, otherwise creates a new view, and points it at content
     * so it measures to content's height.
     */
    private StickyHeaderView obtainHeaderView(View view, View content) {
        StickyHeaderView header = (StickyHeaderView)view;
        if (header == null) {
            header = new StickyHeaderView(this, context);
        }
        header.setContentView(content);
        return header;
	}

	// empty cells needed to fill the last row of a section
	private int getColumnPadding(int section) {
        int sectionCount = adapter.getItemCountInSection(section);
        int leftover = sectionCount % numColumns;
        // Example: 7 items in 3 columns leave 1, so 2 filler cells are needed; 6 items leave 0, so
        // none.
        return leftover == 0 ? 0 : (numColumns - leftover);
	}

	protected final View getSectionView(int position, View view, ViewGroup parent) {
		// Returns null when there are no sections; otherwise asks the wrapped adapter for the
		// header of the section the position falls in.
		return adapter.getSectionCount() == 0 ? null : adapter.getHeaderView(resolvePosition(position).headerId, view, parent);
	}

	protected final void recalculateCount() {
		cachedCount = 0;
		int numberSections = adapter.getSectionCount();
		if (numberSections != 0) {
			for (int i = 0; i < numberSections; i++) {
				// Each section takes numColumns cells for its header row plus its items and
				// padding. Example with 3 columns and sections of 7 and 3 items: (3+7+2) + (3+3+0)
				// = 18 cells.
				cachedCount += adapter.getItemCountInSection(i) + getColumnPadding(i) + numColumns;
			}
			countValid = true;
		} else {
			// Without sections the grid is the wrapped adapter's plain list, one cell per item.
			cachedCount = adapter.getCount();
			countValid = true;
		}
	}

	public final void setNumColumns(int numcol) {
		numColumns = numcol;
		// Marks the count stale so the next getCount recomputes it for the new width.
		countValid = false;
	}
	
	/**
	 * Header and filler cells are never enabled, so not all items are.
	 */
	public final boolean areAllItemsEnabled() {
		return false;
	}

	protected final long getSectionId(int position) {
		return resolvePosition(position).headerId;
	}

	// maps a grid position to a header (-2), header filler (-3), row filler (-1) or an item of the wrapped adapter
	protected final SectionPosition resolvePosition(int position) {
        int numSections = adapter.getSectionCount();
        if (numSections != 0) {
            int requestedPosition = position;
            int i = 0;
            for (; i < numSections; i++) {
                int itemsInSection = adapter.getItemCountInSection(i);
                // requestedPosition is the offset from the start of this section; zero is the
                // header cell.
                if (requestedPosition == 0) {
                    return new SectionPosition(this, -2, i);
                }
                // Skips the header row; a negative result means the position is one of its
                // numColumns - 1 filler cells.
                requestedPosition -= numColumns;
                if (requestedPosition < 0) {
                    return new SectionPosition(this, -3, i);
                }
                if (requestedPosition < itemsInSection) {
                    // position has already lost the earlier sections' header rows and padding, so
                    // subtracting this header row indexes the wrapped adapter's flat item list.
                    // Example with 3 columns and 7 items in section 0: grid position 4 gives
                    // requestedPosition 1 and item 1.
                    return new SectionPosition(this, position - numColumns, i);
                }
                // Moving past this section: its header row and padding leave position, and its
                // items leave requestedPosition too. Example: position 10 with 7 items and 3
                // columns gives requestedPosition 10-3-7-2 = -2, so a row filler.
                position -= numColumns + getColumnPadding(i);
                requestedPosition -= itemsInSection + getColumnPadding(i);
                if (requestedPosition < 0) {
                    return new SectionPosition(this, -1, i);
                }
            }
            // Positions beyond the last section resolve to row filler, with numSections as header
            // id.
            return new SectionPosition(this, -1, i);
        } else {
            if (position < adapter.getCount()) {
                return new SectionPosition(this, position, 0);
            } else {
                return new SectionPosition(this, -1, 0);
            }
        }
    }

	public final int getCount() {
        if (countValid) {
            // Valid until setNumColumns or an invalidation clears countValid.
            return cachedCount;
        } else {
        	cachedCount = 0;
            int numberSections = adapter.getSectionCount();
            if (numberSections != 0) {
                for (int i = 0; i < numberSections; i++) {
                	cachedCount += adapter.getItemCountInSection(i) + getColumnPadding(i) + numColumns;
                }
                countValid = true;
            } else {
            	cachedCount = adapter.getCount();
            	countValid = true;
            }
            return cachedCount;
        }
	}

	public final Object getItem(int position) {
		SectionPosition cp = resolvePosition(position);
		// Marker cells have no data item.
		return (cp.position == -1 || cp.position == -2 || cp.position == -3)? null : adapter.getItem(cp.position);
	}

	public final long getItemId(int position) {
		SectionPosition cp = resolvePosition(position);
		// Markers map to ids -1 (header), -2 (row filler) and -3 (header filler); items keep the
		// wrapped adapter's id.
		return cp.position == -2 ? -1 : cp.position == -1 ? -2 : cp.position == -3 ? -3 : adapter.getItemId(cp.position);
	}

	/**
	 * Types 0 to 2 are row filler, header and header filler; wrapped types are shifted up by 3 to
	 * match getViewTypeCount, while -1, which the list treats as ignored, passes through
	 * unchanged.
	 */
	public final int getItemViewType(int position) {
		SectionPosition cp = resolvePosition(position);
		if (cp.position == -2) {
			return 1;
		}
		if (cp.position == -1) {
			return 0;
		}
		if (cp.position == -3) {
			return 2;
		}
		int type = adapter.getItemViewType(cp.position);
		return type == -1 ? type : 3 + type;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
        SectionPosition cposition = resolvePosition(position);
        if(cposition.position == -2) { 
        	int headerId = cposition.headerId;
            // A header cell reuses its container and keeps the wrapped adapter's header view in
            // the container's tag, so the previous header can be detached from the grid before the
            // new one is attached.
            StickyHeaderContainer sectionHeaderView = convertView != null ? (StickyHeaderContainer)convertView : new StickyHeaderContainer(this, context);
            View v = adapter.getHeaderView(cposition.headerId, (View)sectionHeaderView.getTag(), parent);
            gridView.detachHeader((View)sectionHeaderView.getTag());
            sectionHeaderView.setTag(v);
            gridView.attachHeader(v);
            // Recorded so the header filler cells after it measure to this header's height.
            lastHeaderView = sectionHeaderView;
			sectionHeaderView.forceLayout();
        return sectionHeaderView;

		} else if (cposition.position == -3) {
        	// Header fillers are blank views sized to the last header; forceLayout makes them
        	// measure again against the new content.
        	View filler = obtainHeaderView(convertView, lastHeaderView);
        	filler.forceLayout();
        	return filler;
        } else if (cposition.position == -1) {
        	return obtainHeaderView(convertView, lastItemView);
		} else {
	        	// Items come straight from the wrapped adapter; the last one is kept so trailing
	        	// row fillers match its height.
	        	View itemview = adapter.getView(cposition.position, convertView, parent);
	        	lastItemView = itemview;
	        return itemview;
		}
	}

	public final int getViewTypeCount() {
		// Three extra types for row filler, header and header filler.
		return adapter.getViewTypeCount() + 3;
	}

	public final boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	public final boolean isEmpty() {
		return adapter.isEmpty();
	}

	public final boolean isEnabled(int position) {
		SectionPosition cp = resolvePosition(position);
        return cp.position != -1 && cp.position != -2 && cp.position != -3 ? adapter.isEnabled(cp.position) : false;
	}

	/**
	 * Observers registered here are attached to the wrapped adapter rather than to this one.
	 */
	public final void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	public final void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

}
