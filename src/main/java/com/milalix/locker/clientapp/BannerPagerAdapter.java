/*
 * Feeds the header's pre-built banner pages to its ViewPager and never creates views itself. With
 * more than two banners it reports an endless page count and maps each position onto pageViews by
 * modulo. With zero, one or two banners, positions index pageViews directly.
 */
package com.milalix.locker.clientapp;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class BannerPagerAdapter extends PagerAdapter {

    final ExchangesHeader header;
    BannerPagerAdapter(ExchangesHeader header) {
        this.header = header;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        // With exactly three pages, the page at a destroyed position p is the same View as at p+3,
        // which can already be live. Removal is therefore skipped unless there are more than three
        // pages.
        if (header.count != 1 && header.count != 2 && header.count != 0) {
            if (header.pageViews.size() > 3) {
                ((ViewPager) container).removeView((View) header.pageViews.get(position % header.pageViews.size()));
            }
        } else {
            // In direct mode, removal errors are caught and only printed.
            try {
                ((ViewPager) container).removeView((View) header.pageViews.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // with more than two banners the pager is made endless by wrapping positions around the page list
    @Override
    public final int getCount() {
        if (header.count != 1 && header.count != 2 && header.count != 0) {
            return Integer.MAX_VALUE;
        }
        return header.pageViews.size();
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        if (header.count != 1 && header.count != 2 && header.count != 0) {
            // In endless mode one View can be asked for while it still has a parent.
            // ViewGroup.addView then throws IllegalStateException, so the error is caught and the
            // already attached View is returned anyway.
            try {
                ((ViewPager) container).addView((View) header.pageViews.get(position % header.pageViews.size()), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return header.pageViews.get(position % header.pageViews.size());
        }
        ((ViewPager) container).addView((View) header.pageViews.get(position), 0);
        return header.pageViews.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page View is returned as its own key, so identity comparison is enough.
        return view == object;
    }
}
