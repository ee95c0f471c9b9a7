/*
 * Handler that, on message 0, shows the fragment's bitmap in its image view, reading the bitmap at
 * handling time. A null bitmap leaves the view unchanged, and other message codes only reach the
 * base handler.
 */
package com.milalix.locker.clientapp;

import android.os.Handler;
import android.os.Message;

final class ImageHandler extends Handler
{
    final TracksFragmentHistoriesFragmentShowImg fragment;

    ImageHandler(TracksFragmentHistoriesFragmentShowImg fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            if (fragment.bitmap != null) {
                fragment.imageView.setImageBitmap(fragment.bitmap);
            }
            break;
        }

        super.handleMessage(message);
    }
}
