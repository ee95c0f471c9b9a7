/*
 * A single-method callback, run when a header press is released.
 */
package com.milalix.locker.clientapp;

/** What a released header press does (its click), once the press has been undone. */
interface PressReleaseListener {
    void run();
}
