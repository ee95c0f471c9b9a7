/*
 * Builds the wallpaper screen's two-tab layout. onCreateView inflates the view, reuses or creates
 * the online and local child fragments, and hands them with the radio group to a
 * TabFragmentSwitcher whose listener receives this fragment. reloadOnline and getLocalFragment
 * look the children up by tag in the child fragment manager, so they reach only children that were
 * added under those tags. onActivityResult forwards every result to the local child.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.milalix.locker.R;

import java.util.ArrayList;

/**
 * Hosts two child tabs: the online wallpaper fragment under tag "0" and the local
 * ImageQueueFragment under tag "1".
 */
public class WallpaperTabsFragment extends Fragment {

    private Activity activity;
    /**
     * This list is rebuilt on every onCreateView and holds the online fragment at index 0 and the
     * local one at index 1.
     */
    private ArrayList fragments;
    ImageView localLine;
    private RadioGroup tabGroup;
    /**
     * Starts at 0, the index of the online tab in the fragments list.
     */
    int currentTab;
    ImageView onlineLine;

    public WallpaperTabsFragment() {
        currentTab = 0;
    }

    public final void reloadOnline() {
        // Does nothing before the fragment is attached (its tabs are not made yet) or when no
        // child fragment has tag "0".
        if (!isAdded()) {
            return;
        }
        // The cast throws ClassCastException if the child under tag "0" is of another type.
        OnlineWallpaperFragment onlinewallpaperfragment = (OnlineWallpaperFragment) getChildFragmentManager().findFragmentByTag("0");
        if (onlinewallpaperfragment != null) {
            onlinewallpaperfragment.reload();
        }
    }

    public final ImageQueueFragment getLocalFragment() {
        // Returns null when no child fragment has tag "1".
        return (ImageQueueFragment) getChildFragmentManager().findFragmentByTag("1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the local tab, whatever the requestCode. The tab must already exist
        // here.
        getLocalFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity1) {
        // The activity is stored before super.onAttach runs.
        activity = activity1;
        super.onAttach(activity1);
    }


    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // attachToRoot is false because the container attaches the returned view itself.
        View view = layoutinflater.inflate(R.layout.milalix_locker_imagequeue, viewgroup, false);
        onlineLine = (ImageView) view.findViewById(R.id.iv_online_line);
        localLine = (ImageView) view.findViewById(R.id.iv_local_line);
        // A new list is made each time the view is created, so a recreated view holds only the
        // current pair of fragments.
        fragments = new ArrayList();
        Object onlineFragment;
        Object localFragment;
        // An existing child with this tag is reused instead of being created again, so a second
        // instance never sits next to the one already held.
        if (getChildFragmentManager().findFragmentByTag("0") == null) {
            onlineFragment = new OnlineWallpaperFragment();
        } else {
            onlineFragment = getChildFragmentManager().findFragmentByTag("0");
        }
        // List order matters: index 0 is online and index 1 is local, matching the tags and
        // TabSelectedListener's i == 0 check.
        fragments.add(onlineFragment);
        if (getChildFragmentManager().findFragmentByTag("1") == null) {
            localFragment = new ImageQueueFragment();
        } else {
            localFragment = getChildFragmentManager().findFragmentByTag("1");
        }
        fragments.add(localFragment);
        tabGroup = (RadioGroup) view.findViewById(R.id.rg_bottom);
        // The switcher is built with the fresh list and group on each onCreateView. This class
        // calls only its constructor and setListener.
        TabFragmentSwitcher tabfragmentswitcher = new TabFragmentSwitcher(this, fragments, tabGroup);
        tabfragmentswitcher.setListener(new TabSelectedListener(this));
        return view;
    }
}
