/*
 * Holds the client screens' state in public static fields that every caller in the process shares,
 * with no locking. Any code may read or write a field directly. reset() puts each field back to
 * the value its declaration gives, so a new field needs a matching line in both places.
 */
package com.milalix.locker.clientapp;

import android.graphics.Bitmap;

import com.milalix.locker.common.bean.CollectionList;
import com.milalix.locker.common.bean.Histories;
import com.milalix.locker.common.bean.MyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Shared static state; reset() clears it and recycles the cached bitmaps.
 */
public final class UiState {
    public static boolean myInfoLoaded = false;

    public static MyInfo myInfo = null;
    public static boolean exchangesFooterAdded = false;
    public static int exchangesFooterState = 0;
    public static boolean refreshing = false;
    public static boolean dirty = false;
    public static boolean adsChanged = false;
    public static ArrayList exchangesAds = null;
    public static Histories histories = null;
    public static boolean tracksLoaded = false;
    public static boolean tracksEditMode = false;
    public static boolean tracksHasNews = false;

    public static CollectionList tracksData = null;
    /**
     * This is a raw map, and reset() casts each value to Bitmap, so only bitmaps may be stored in
     * it. reset() clears the map rather than replacing it, so references held elsewhere see the
     * emptied map.
     */
    public static HashMap bitmapCache = new HashMap();
    /**
     * This count is separate from the map's own size. The only place in this class that keeps it
     * in step is reset(), which zeroes it together with the clear.
     */
    public static int bitmapCacheSize = 0;
    public static boolean moreHeaderAdded = false;
    public static boolean moreVersionChecked = false;
    public static int moreCheckState = 0;
    public static String moreVersion = null;
    public static String moreChannelNo = null;
    public static String moreUrl = null;

    public static String moreContent = null;
    public static boolean exchangesLoaded = false;
    public static int exchangesPage = 0;
    public static ArrayList exchangesGoods = null;

    /**
     * Restores every field to its initial value.
     */
    public static void reset() {
        myInfoLoaded = false;
        myInfo = null;
        exchangesFooterAdded = false;
        exchangesFooterState = 0;
        refreshing = false;
        dirty = false;
        adsChanged = false;
        exchangesAds = null;
        histories = null;
        tracksLoaded = false;
        tracksEditMode = false;
        tracksHasNews = false;
        tracksData = null;
        // Every cached value must be a Bitmap, or the cast throws. Each bitmap is recycled before
        // the map is cleared, so a caller still holding one must not draw it afterwards.
        for (Iterator iterator = bitmapCache.entrySet().iterator(); iterator
                .hasNext(); ((Bitmap) ((java.util.Map.Entry) iterator.next())
                .getValue()).recycle())
            ;
        // The clear comes after the recycling loop because clearing first would leave no entries
        // to recycle.
        bitmapCache.clear();
        bitmapCacheSize = 0;
        moreHeaderAdded = false;
        moreVersionChecked = false;
        moreCheckState = 0;
        moreVersion = null;
        moreChannelNo = null;
        moreUrl = null;
        moreContent = null;
        exchangesLoaded = false;
        exchangesPage = 0;
        exchangesGoods = null;
    }
}
