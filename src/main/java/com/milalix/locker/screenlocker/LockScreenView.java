/*
 * The contract a lock screen activity uses for whichever screen it shows; RootView, RootViewDigit
 * and RootViewPattern implement it.
 */
package com.milalix.locker.screenlocker;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

/** The content of a lock screen activity. */
public interface LockScreenView {
    View getView();

    void setHandler(Handler handler);

    /** The tool grid's button. */
    ImageView getImageView();

    ImageBanner getBanner();

    /** Releases what the view holds when its activity ends. */
    void refresh();

    void hide();

    void show();
}
