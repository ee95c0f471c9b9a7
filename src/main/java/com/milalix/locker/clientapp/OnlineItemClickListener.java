/*
 * Opens OnlineWallpaperActivity for the tapped online wallpaper, passing its image URL and name as
 * the "imageUrl" and "imageName" extras.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.view.View;

final class OnlineItemClickListener implements android.view.View.OnClickListener {

    final OnlineWallpaperAdapter adapter;
    private final int position;


    OnlineItemClickListener(OnlineWallpaperAdapter onlinewallpaperadapter, int i) {
        adapter = onlinewallpaperadapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        // position is the one this listener was bound with, an index into the fragment's sorted
        // sections list.
        Intent intent = new Intent(adapter.fragment.activity, OnlineWallpaperActivity.class);
        intent.putExtra("imageUrl", ((OnlineWallpaperItem)adapter.fragment.sections.get(position)).getImageUrl());
        intent.putExtra("imageName", ((OnlineWallpaperItem)adapter.fragment.sections.get(position)).getName());
        adapter.fragment.startActivity(intent);
    }
}
