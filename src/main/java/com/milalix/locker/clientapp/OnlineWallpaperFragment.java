/*
 * Builds the online grid's list of ad wallpapers from AdCache. Ads of display type 2 are dropped,
 * and the rest become OnlineWallpaperItem entries. The list is sorted newest date first, and each
 * date gets a section id. onCreateView fills the list and creates the adapter. reload rebuilds the
 * list and notifies that adapter, so onCreateView must have run first.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.milalix.locker.R;
import com.milalix.locker.common.ad.AdCache;
import com.milalix.locker.common.ad.LockInfo;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Lists ad wallpapers from AdCache, grouped under section headers by the date part of their start
 * time (AdCache orders downloaded pictures first, so the sections are sorted by date).
 */
public final class OnlineWallpaperFragment extends Fragment {

    /**
     * Placeholder animation of the most recently bound cell; the adapter overwrites it on every
     * bind.
     */
    AnimationDrawable aAnim;
    /**
     * Set in onAttach and used as the context for AdCache, network checks and intents.
     */
    Activity activity;
    private OnlineWallpaperAdapter adapter;
    private GridView grid;
    private ArrayList items;
    AdCache queueManager;
    /**
     * Shared with the adapter and click listener as the data behind every grid position.
     */
    List sections;
    /**
     * Maps a date string to the section id it first received. Entries stay for the life of this
     * fragment instance.
     */
    private Map sectionIds;
    /**
     * Static and starting at 1, so each new date gets a higher id than any given before in this
     * process, even by another instance.
     */
    private static int sectionCounter = 1;
    /**
     * Reverses the string order of the date texts, so a later-sorting date text comes first.
     */
    private static final Comparator NEWEST_DATE_FIRST = new Comparator() {
        public int compare(Object a, Object b) {
            return ((OnlineWallpaperItem) b).getDate().compareTo(((OnlineWallpaperItem) a).getDate());
        }
    };

    public OnlineWallpaperFragment() {
        sections = new ArrayList();
        sectionIds = new HashMap();
    }

    private boolean canLoadOnline() {
        // Online ads are allowed only with a network. On mobile data, the "push_in_3g" preference
        // must also be true, and it counts as true when unset. When not allowed, only already
        // downloaded ads are listed.
        return NetworkUtil.isNetworkAvailable(activity.getApplicationContext()) && (!NetworkUtil.isMobileNetwork(activity.getApplicationContext()) || PrefsHelper.getBoolean("push_in_3g", true));
    }

    /**
     * Clears sections first, so the rebuilt list does not keep entries from the previous build.
     */
    public final void reload() {
        sections.clear();
        queueManager = AdCache.getInstance(activity);
        if (canLoadOnline())
        {
            items = queueManager.getExpiredAds();
        } else
        {
            items = queueManager.getDownloadedAds();
        }
        // Type 2 ads are removed from items itself, not just skipped, so items ends up holding
        // only the listed ads.
        for (int j = 0; j < items.size(); j++)
        {
            if (((LockInfo)items.get(j)).getTmDisplayType() == 2)
            {
                items.remove(j);
                // stay on this index so the next item is not skipped
                j--;
            } else
            {
                // Splits on spaces and keeps the first part, so ads are grouped by the date text
                // alone. A start time with no space is used whole.
                String dateParts[] = ((LockInfo)items.get(j)).getAdDisplayTimeStart().split("\\ ");
                sections.add(new OnlineWallpaperItem(((LockInfo)items.get(j)).getImageLink(), dateParts[0], ((LockInfo)items.get(j)).getAdName()));
            }
        }
        // A date's pictures stand together under its header, newest date first.
        Collections.sort(sections, NEWEST_DATE_FIRST);

        // Walks in sorted order, so the first item of each new date takes the next counter value.
        // For example, items dated X, X, Y with the counter at 1 get ids 1, 1, 2, and the counter
        // ends at 3.
        for (ListIterator listiterator = sections.listIterator(); listiterator.hasNext();) {
            OnlineWallpaperItem adlistviewitem = (OnlineWallpaperItem)listiterator.next();
            String date = adlistviewitem.getDate();
            if (!sectionIds.containsKey(date)) {
                adlistviewitem.setSectionId(sectionCounter);
                sectionIds.put(date, Integer.valueOf(sectionCounter));
                sectionCounter = sectionCounter + 1;
            } else {
                adlistviewitem.setSectionId(((Integer) sectionIds.get(date)).intValue());
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public final void onAttach(Activity activity1) {
        activity = activity1;
        // The activity is stored before the superclass call; every later step that needs a context
        // reads this field.
        super.onAttach(activity1);
    }


    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.imagequeue_online_fragment, viewgroup, false);
        grid = (GridView) view.findViewById(R.id.asset_grid);
        queueManager = AdCache.getInstance(activity);
        // Uses the same source choice as reload.
        if (canLoadOnline()) {
            items=queueManager.getExpiredAds();
        }
        else {
            items=queueManager.getDownloadedAds();
        }
        sections.clear();
        for (int i = 0; i < items.size(); i++) {
            if (((LockInfo) items.get(i)).getTmDisplayType() == 2) {
                items.remove(i);
                // stay on this index so the next item is not skipped
                i--;
            } else {
                String dateParts[] = ((LockInfo) items.get(i)).getAdDisplayTimeStart().split("\\ ");
                sections.add(new OnlineWallpaperItem(((LockInfo) items.get(i)).getImageLink(), dateParts[0], ((LockInfo) items.get(i)).getAdName()));
            }
        }
        // A date's pictures stand together under its header, newest date first.
        Collections.sort(sections, NEWEST_DATE_FIRST);

        for (ListIterator listiterator = sections.listIterator(); listiterator.hasNext();) {
            OnlineWallpaperItem adlistviewitem = (OnlineWallpaperItem)listiterator.next();
            String date = adlistviewitem.getDate();
            if (!sectionIds.containsKey(date)) {
                adlistviewitem.setSectionId(sectionCounter);
                sectionIds.put(date, Integer.valueOf(sectionCounter));
                sectionCounter = sectionCounter + 1;
            } else {
                adlistviewitem.setSectionId(((Integer)sectionIds.get(date)).intValue());
            }
        }

        (new StringBuilder()).append("").append(sections).toString();
        // The adapter is created only after the list is filled, and reload relies on this adapter
        // existing.
        adapter = new OnlineWallpaperAdapter(this);
        grid.setAdapter(adapter);
        return view;
    }


    @Override
    public final void onDestroyView() {
        // Empties the list shared with the adapter when the view goes; the next onCreateView fills
        // it again.
        sections.clear();
        (new StringBuilder()).append("onStop").append(sections.size()).toString();
        super.onDestroyView();
    }
}
