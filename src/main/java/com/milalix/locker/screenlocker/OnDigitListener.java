/*
 * Callbacks NinePointViewSettings uses to report a pattern being set.
 */
package com.milalix.locker.screenlocker;

/** Told by NinePointViewSettings when a pattern is entered, and on each move while drawing. */
public interface OnDigitListener {
    void onDigitEntered(String pattern);

    void onDigitsCleared();
}
