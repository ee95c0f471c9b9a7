/*
 * Parcelable creator that rebuilds StickyGridHeadersGridView.SavedState from a parcel and
 * allocates typed arrays of it.
 */
package com.milalix.locker.clientapp;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new StickyGridHeadersGridView.SavedState(parcel);
    }
    @Override
    public final Object[] newArray(int size) {
        return new StickyGridHeadersGridView.SavedState[size];
    }
}
