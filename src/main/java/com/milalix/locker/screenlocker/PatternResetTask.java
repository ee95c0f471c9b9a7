/*
 * Timer task that clears a NinePointView's drawn points and, when built with resetOnFinish,
 * re-enables touch on it before requesting a redraw.
 */
package com.milalix.locker.screenlocker;

import java.util.TimerTask;

final class PatternResetTask extends TimerTask {
    final NinePointView view;
    private final boolean resetOnFinish;
    
    PatternResetTask(NinePointView view, boolean resetOnFinish) {
        this.view = view;
        this.resetOnFinish = resetOnFinish;
    }

    @Override
    public final void run() {
        view.resetPoints();
        
        if(resetOnFinish) {
            view.enableTouch();
        }
        
        //在子线程中调用ui组件update
        view.postInvalidate();
    }
}
