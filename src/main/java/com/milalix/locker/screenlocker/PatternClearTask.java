/*
 * A timer task that resets the settings pattern view's points and lets it take touches again.
 */
package com.milalix.locker.screenlocker;

import java.util.TimerTask;

/** Clears the settings pattern view after its delay and lets it take touches again. */
final class PatternClearTask extends TimerTask {
    final NinePointViewSettings view;

    PatternClearTask(NinePointViewSettings view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.resetPoints();
        view.enableTouch();
        // Runs on the timer's thread, so the redraw is posted rather than done directly.
        view.postInvalidate();
    }
}
