/*
 * Callbacks from NinePointView; RootViewPattern checks the finished pattern against the saved one.
 */
package com.milalix.locker.screenlocker;

/** Told by NinePointView when a drawn pattern is finished, and on each move while drawing. */
public interface OnPatternListener {
    void onPatternComplete(String pattern);

    void onPatternCleared();
}
