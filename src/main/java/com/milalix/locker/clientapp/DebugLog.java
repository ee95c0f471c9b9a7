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
    public static boolean hasPendingLoad = false;

    public static MyInfo currentAlbum = null;
    public static boolean editMode = false;
    public static int sortType = 0;
    public static boolean refreshing = false;
    public static boolean dirty = false;
    public static boolean finished = false;
    public static ArrayList selectedItems = null;
    public static Histories currentPlaylist = null;
    public static boolean requestStarted = false;
    public static boolean hasError = false;
    public static boolean paused = false;

    public static CollectionList currentDetail = null;
    public static HashMap bitmapCache = new HashMap();
    public static int bitmapCacheSize = 0;
    public static boolean pendingSync = false;
    public static boolean locked = false;
    public static int pageIndex = 0;
    public static String keyword = null;
    public static String sortOrder = null;
    public static String title = null;

    public static String url = null;
    public static boolean showEmpty = false;
    public static int totalCount = 0;
    public static ArrayList items = null;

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
