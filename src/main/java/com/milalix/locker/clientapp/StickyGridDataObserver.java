/*
 * Listens to the wrapped adapter for StickyGridAdapter: a change rebuilds the cached count at once
 * and forwards the notification, while an invalidation only marks the count stale before
 * forwarding.
 */
package com.milalix.locker.clientapp;

import android.database.DataSetObserver;

final class StickyGridDataObserver extends DataSetObserver {
	
	final StickyGridAdapter owner;
	
	StickyGridDataObserver(StickyGridAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged() {
        owner.recalculateCount();
		owner.notifyDataSetChanged();
	}

	@Override
	public final void onInvalidated() {
		owner.countValid = false;
		owner.notifyDataSetInvalidated();
	}

}
