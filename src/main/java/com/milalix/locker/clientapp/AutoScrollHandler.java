/*
 * Drives the banner header's automatic paging: each type 1 message moves the header's pager by one
 * page and posts itself again after 3 seconds. A single posted message therefore keeps a loop
 * running for as long as the header's autoScroll flag stays true.
 */
package com.milalix.locker.clientapp;

import android.os.Handler;
import android.os.Message;

final class AutoScrollHandler extends Handler {

    final ExchangesHeader header;


    AutoScrollHandler(ExchangesHeader header) {
        this.header = header;
    }

    // message 1 advances the banner every 3 seconds, bouncing back and forth between the ends
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (header.autoScroll) {
                    // Direction flips only at the two ends. With count 3, starting at 0, the pages
                    // go 0, 1, 2, 1, 0, 1 and so on.
                    if (header.viewPager.getCurrentItem() == header.count - 1) {
                        header.reverse = true;
                    } else if (header.viewPager.getCurrentItem() == 0) {
                        header.reverse = false;
                    }
                    if (header.reverse) {
                        header.viewPager.setCurrentItem(header.viewPager.getCurrentItem() - 1);
                    } else {
                        header.viewPager.setCurrentItem(header.viewPager.getCurrentItem() + 1);
                    }
                    header.autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
                    return;
                }
                // With autoScroll false the message is dropped without posting another, which ends
                // the loop until some caller sends message 1 again.
                return;
            default:
                return;
        }
    }
}
