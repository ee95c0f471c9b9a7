/*
 * Stacks a prompt over a NinePointView and listens for finished patterns. A match with
 * NinePointView.getSavedPassword() is broadcast from the activity with unlock_type 1; any other
 * input swaps in the error prompt and asks the view to clear after a delay. Like the PIN screen it
 * has no banner or tool button and ignores the handler.
 */
package com.milalix.locker.screenlocker;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.clientapp.LockScreenSecurityActivity;

/**
 * The pattern lock: the nine points (NinePointView) under a line that asks for the pattern. The
 * saved pattern is broadcast as the security unlock; a wrong one is shown as wrong and cleared.
 */
public final class RootViewPattern implements LockScreenView, OnPatternListener {
    private final LockScreenSecurityActivity activity;
    private final LinearLayout root;
    private final TextView message;
    private final NinePointView patternView;

    public RootViewPattern(LockScreenSecurityActivity activity) {
        this.activity = activity;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(activity);
        message.setText(R.string.set_pattern_input);
        root.addView(message);
        patternView = new NinePointView(activity, null);
        patternView.setListener(this);
        // MATCH_PARENT on both axes lets the points take all the space under the prompt.
        root.addView(patternView, new LinearLayout.LayoutParams(-1, -1));
    }

    @Override
    public void onPatternComplete(String pattern) {
        // An empty pattern is refused whatever is saved.
        if (pattern.length() > 0 && pattern.equals(NinePointView.getSavedPassword())) {
            Intent intent = new Intent("com.milalix.locker.SECURITY_UNLOCK_ACTION");
            intent.putExtra("unlock_type", 1);
            activity.sendBroadcast(intent);
        } else {
            message.setText(R.string.set_pattern_input_err);
            // The error prompt is left in place; only show() puts the request prompt back.
            patternView.clearWithDelay(800, true);
        }
    }

    @Override
    public void onPatternCleared() {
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
        return null;
    }

    @Override
    public ImageBanner getBanner() {
        return null;
    }

    @Override
    public void refresh() {
        // refresh is the release call when the activity ends, so it frees the pattern view's
        // bitmaps.
        patternView.recycleBitmaps();
    }

    @Override
    public void hide() {
    }

    @Override
    public void show() {
        message.setText(R.string.set_pattern_input);
    }
}
