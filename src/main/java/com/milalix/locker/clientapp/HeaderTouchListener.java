/*
 * Decides, for each gesture on the banner pager, whether the parent view may intercept the touch.
 * Every event first goes to the pager's gesture detector. Absolute raw movement since ACTION_DOWN
 * is summed in the header's fields, and while horizontal movement is at least the vertical, the
 * parent is told not to intercept.
 */
package com.milalix.locker.clientapp;

import android.view.MotionEvent;
import android.view.View;

final class HeaderTouchListener implements View.OnTouchListener {

    final ExchangesHeader header;
    HeaderTouchListener(ExchangesHeader header) {
        this.header = header;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent e) {
        header.viewPager.getGestureDetector().onTouchEvent(e);
        float newX = e.getRawX();
        float newY = e.getRawY();
        // Action codes are the MotionEvent constants: 0 is down, 1 is up, 2 is move and 3 is
        // cancel.
        switch (e.getAction()) {

            case 0:
                header.totalDy = 0.0F;
                header.totalDx = 0.0F;
                header.lastX = newX;
                header.lastY = newY;
                // falls through: a fresh gesture starts out claiming the touch from the parent
            case 2:
                // Example: down at (100,200), then a move to (130,210), gives totals of 30 and 10,
                // so the touch stays with the pager. lastX and lastY advance only on that
                // horizontal branch.
                float dx = Math.abs(newX - header.lastX);
                float dy = Math.abs(newY - header.lastY);
                header.totalDx = header.totalDx + dx;
                header.totalDy = header.totalDy + dy;
                // keep the parent from intercepting while the movement is mostly horizontal
                if ((header.totalDx > header.totalDy) || Math.abs(header.totalDx - header.totalDy) < 1.0E-05F) {
                    header.parentIntercept = true;
                    header.lastX = newX;
                    header.lastY = newY;
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    header.parentIntercept = false;
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            // On cancel, interception is handed back only if the gesture was last treated as
            // horizontal. Up changes nothing.
            case 3:
                if (header.parentIntercept) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case 1:
            default:
                break;

        }
        // Returning false lets the ViewPager still handle the event itself.
        return false;
    }
}
