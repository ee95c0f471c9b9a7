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
public final class DebugLog {
    protected static boolean hasPendingLoad = false;

    protected static MyInfo currentAlbum = null;
    protected static boolean editMode = false;
    protected static int sortType = 0;
    protected static boolean refreshing = false;
    public static boolean dirty = false;
    protected static boolean finished = false;
    protected static ArrayList selectedItems = null;
    protected static Histories currentPlaylist = null;
    public static boolean requestStarted = false;
    protected static boolean hasError = false;
    public static boolean paused = false;

    protected static CollectionList currentDetail = null;
    public static HashMap bitmapCache = new HashMap();
    protected static int bitmapCacheSize = 0;
    protected static boolean pendingSync = false;
    protected static boolean locked = false;
    protected static int pageIndex = 0;
    protected static String keyword = null;
    protected static String sortOrder = null;
    protected static String title = null;

    protected static String url = null;
    protected static boolean showEmpty = false;
    protected static int totalCount = 0;
    protected static ArrayList items = null;

    /**
     * Restores every field to its initial value.
     */
    public static void reset() {
        hasPendingLoad = false;
        currentAlbum = null;
        editMode = false;
        sortType = 0;
        refreshing = false;
        dirty = false;
        finished = false;
        selectedItems = null;
        currentPlaylist = null;
        requestStarted = false;
        hasError = false;
        paused = false;
        currentDetail = null;
        // Every cached value must be a Bitmap, or the cast throws. Each bitmap is recycled before
        // the map is cleared, so a caller still holding one must not draw it afterwards.
        for (Iterator iterator = bitmapCache.entrySet().iterator(); iterator
                .hasNext(); ((Bitmap) ((java.util.Map.Entry) iterator.next())
                .getValue()).recycle())
            ;
        bitmapCache.clear();
        bitmapCacheSize = 0;
        pendingSync = false;
        locked = false;
        pageIndex = 0;
        keyword = null;
        sortOrder = null;
        title = null;
        url = null;
        showEmpty = false;
        totalCount = 0;
        items = null;
    }
}
