/*
 * Passes touches to the PIN field with its input type briefly cleared, so no soft keyboard opens.
 */
package com.milalix.locker.screenlocker;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

/** Lets the PIN field take a touch without raising the soft keyboard; the keypad types into it. */
final class PasswordTouchListener implements View.OnTouchListener {
    final PasswordView view;

    PasswordTouchListener(PasswordView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int inType = view.inputView.getInputType();
        view.inputView.setInputType(InputType.TYPE_NULL);
        view.inputView.onTouchEvent(event);
        view.inputView.setInputType(inType);
        // Moves the cursor to the end so keypad digits append; returning true keeps the field's
        // own touch handling from running a second time.
        view.inputView.setSelection(view.inputView.getText().length());
        return true;
    }
}
