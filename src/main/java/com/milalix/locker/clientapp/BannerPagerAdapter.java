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
    public final void destroyItem(View arg0, int arg1, Object arg2) {
        // With 0 to 2 banners the pager is finite and positions index pageViews directly.
        if (header.count != 1 && header.count != 2 && header.count != 0) {
            // Views are only removed when there are more than 3 pages; with exactly 3, the wrapped
            // view stays attached.
            if (header.pageViews.size() > 3) {
                ((ViewPager) arg0).removeView((View) header.pageViews.get(arg1 % header.pageViews.size()));
            }
        } else {
            try {
                ((ViewPager) arg0).removeView((View) header.pageViews.get(arg1));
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
    public final Object instantiateItem(View arg0, int arg1) {
        if (header.count != 1 && header.count != 2 && header.count != 0) {
            try {
                ((ViewPager) arg0).addView((View) header.pageViews.get(arg1 % header.pageViews.size()), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return header.pageViews.get(arg1 % header.pageViews.size());
        }
        ((ViewPager) arg0).addView((View) header.pageViews.get(arg1), 0);
        return header.pageViews.get(arg1);
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        // The page objects are the views themselves, so identity is enough.
        return arg0 == arg1;
    }
}
