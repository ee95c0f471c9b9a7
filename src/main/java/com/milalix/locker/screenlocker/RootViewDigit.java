/*
 * Stacks a message line over a PasswordView and routes the keypad's wrong-PIN messages into that
 * line. It has no banner, tool button or slides, so getImageView and getBanner return null and
 * setHandler, refresh and hide do nothing.
 */
package com.milalix.locker.screenlocker;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.clientapp.LockScreenSecurityActivity;

/**
 * The PIN lock: the keypad (PasswordView) under a line that asks for the PIN and tells when one
 * was wrong. A right PIN is broadcast by the keypad as the security unlock.
 */
public final class RootViewDigit implements LockScreenView, OnPasswordChangedListener {
    private final LinearLayout root;
    private final TextView message;
    private final PasswordView passwordView;

    public RootViewDigit(LockScreenSecurityActivity activity) {
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(activity);
        message.setText(R.string.set_digit_pwd);
        root.addView(message);
        passwordView = new PasswordView(activity);
        // Registering itself means each wrong PIN replaces the prompt with the keypad's message.
        passwordView.setErrorListener(this);
        root.addView(passwordView);
    }

    @Override
    public void onPasswordChanged(String text) {
        message.setText(text);
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void setHandler(Handler handler) {
    }

    @Override
    public ImageView getImageView() {
        // Code that works on any LockScreenView has to allow for this null.
        return null;
    }

    @Override
    public ImageBanner getBanner() {
        return null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void show() {
        // Puts the prompt back so a wrong-PIN message from the last showing is gone.
        message.setText(R.string.set_digit_pwd);
    }
}
