/*
 * One callback; RootViewDigit implements it to show the keypad's message.
 */
package com.milalix.locker.screenlocker;

/** Told by PasswordView when the entered PIN is wrong, with the message to show. */
public interface OnPasswordChangedListener {
    void onPasswordChanged(String message);
}
