/*
 * Builds the banner header shown above the exchanges list: one page view per AdItem, a row of
 * indicator dots, and a ViewPager. The pager is wired to BannerPagerAdapter,
 * PageChangeDotListener, BannerClickListener and HeaderTouchListener, which all read and write
 * this object's package fields. Each banner image is taken from ImageLoader at once when
 * available, otherwise from BannerImageCallback. Unless there is exactly one banner, it starts the
 * AutoScrollHandler loop 3 seconds after setup.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.AdItem;
import com.milalix.locker.common.image.ImageLoader;
import com.milalix.locker.common.util.SdkVersion;

import java.util.ArrayList;

public final class ExchangesHeader {
    int                dotFocusRes   = R.drawable.ad_dotfocus;
    int                dotUnfocusRes = R.drawable.ad_dotunfocus;
    /**
     * Page i is built from data entry i. The pager adapter and the dot listener fold pager
     * positions onto this list's size.
     */
    ArrayList pageViews;
    private BannerPagerAdapter pagerAdapter;
    /**
     * Index of the focused dot. The dot listener unfocuses this index before focusing the new one,
     * so it must stay within dots.
     */
    int                currentDot    = 0;
    /**
     * Auto-scroll direction: true moves one page back on each tick.
     */
    boolean            reverse       = false;
    ImageView[]        dots;
    /**
     * Set by the touch listener: true while the current gesture counts as horizontal. On cancel,
     * this decides whether interception is handed back to the parent.
     */
    boolean            parentIntercept;
    /**
     * A Handler built without a Looper uses the constructing thread's Looper, so the auto-scroll
     * messages run on that thread.
     */
    final Handler      autoScrollHandler;
    /**
     * lastX and lastY hold the raw coordinates of the last accepted touch point. totalDx and
     * totalDy sum the absolute movement since ACTION_DOWN.
     */
    float              lastX;
    float              lastY;
    float              totalDx;
    float              totalDy;
    /**
     * Set from data.size() in setupViews and used to size dots and choose the pager mode.
     */
    int                count;
    Context            context;
    private ArrayList data;
    private LinearLayout     dotsContainer;
    private View rootView;
    /**
     * Starts true; clearing it stops the auto-scroll loop at its next tick.
     */
    boolean            autoScroll;
    private String            tag;
    ExchangesChildViewPager viewPager;


    public ExchangesHeader(Activity activity, ListView listView, ArrayList data) {
        parentIntercept = true;
        reverse = false;
        tag = "ExchangesFragmentListHeader";
        autoScroll = true;
        autoScrollHandler = new AutoScrollHandler(this);
        // Inflated against the ListView for its layout params but not attached. The caller adds it
        // through getRootView.
        rootView = LayoutInflater.from(activity).inflate(R.layout.exchanges_fragment_list_header, listView, false);
        context = activity;
        this.data = data;
        setupViews(rootView, data);
    }

    private void setupViews(View rootView, ArrayList data) {
        viewPager = (ExchangesChildViewPager) rootView.findViewById(R.id.exchanges_list_header_vp);
        dotsContainer = (LinearLayout) rootView.findViewById(R.id.exchanges_list_header_ll);
        count = data.size();
        pageViews = new ArrayList();
        // pages are built in the order of the banner list, the order the tap handler reads
        for (int i = 0; i < count; i++) {
            LinearLayout view = new GoodsListView(context);
            ImageView imageView = (ImageView) view.findViewById(R.id.goodslistadview_img);
            View loading = view.findViewById(R.id.goodslistadview_loading);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String imgurl = ((AdItem) data.get(i)).picUrl;
            // A non-null return is shown at once. Otherwise the page keeps its loading view, and
            // BannerImageCallback swaps the image in if a bitmap arrives.
            Bitmap bit = ImageLoader.loadBitmap(imgurl, new BannerImageCallback(this, imageView, loading));
            if (bit != null) {
                imageView.setImageBitmap(bit);
                loading.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
            // pageViews index i holds AdItem i, e.g. 3 banners give pages [ad0, ad1, ad2].
            pageViews.add(view);
        }
        dots = new ImageView[count];
        for (int dot = 0; dot < count; dot++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 0, 0);
            ImageView imgView = new ImageView(context);
            imgView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
            dots[dot] = imgView;
            // The first dot starts focused to match the initial page 0.
            if (dot == 0) {
                currentDot = 0;
                dots[dot].setBackgroundResource(dotFocusRes);
            } else {
                dots[dot].setBackgroundResource(dotUnfocusRes);
            }
            dotsContainer.addView(dots[dot], params);
        }
        // Listeners are attached only after pageViews, dots and count exist, since each of them
        // indexes these fields.
        pagerAdapter = new BannerPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeDotListener(this));
        viewPager.setListener(new BannerClickListener(this, data));
        viewPager.setOnTouchListener(new HeaderTouchListener(this));
        // A single banner hides the dots and never starts auto-scroll. Zero or several banners
        // show the dots and post the first tick.
        if (count == 1) {
            dotsContainer.setVisibility(View.GONE);
        } else {
            dotsContainer.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(0);
            autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    public final View getRootView() {
        return rootView;
    }

    public final void refresh() {
        // below API 14 the pages are rebuilt from scratch
        if (SdkVersion.sdkInt < 14) {
            dotsContainer.removeAllViews();
            pageViews.clear();
            pagerAdapter.notifyDataSetChanged();
            setupViews(rootView, data);
        }
        // From API 14 up only the adapter is notified; the page views built earlier are kept.
        pagerAdapter.notifyDataSetChanged();
        if (SdkVersion.sdkInt < 14) {
            if (count == 1) {
                dotsContainer.setVisibility(View.GONE);
            }
            // After a rebuild the pager returns to the first page, matching the freshly focused
            // first dot.
            viewPager.setCurrentItem(0);
        }
    }
}
