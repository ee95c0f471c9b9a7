/*
 * A plain view that detaches itself from its parent when onUnlock or removeOverlay is called.
 */
package com.milalix.locker.screenlocker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A view laid over a lock screen; it takes itself away when the lock ends. */
public class OverlayView extends View {

    public OverlayView(Context context) {
        super(context);
    }

    public final void removeOverlay() {
        // With no ViewGroup parent, including after an earlier removal, the call does nothing.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public final void onUnlock() {
        removeOverlay();
    }
}
