/*
 * Backs the online wallpaper grid with the fragment's sorted sections list. Each item gives a cell
 * with its thumbnail and name, and its section id and date give the header it falls under. While a
 * thumbnail loads, the cell's placeholder plays a frame animation. The animation stops when a
 * bitmap arrives, either at once from ImageLoader or later through OnlineThumbnailCallback. Cells
 * and headers are recycled through view holders stored as view tags.
 */
package com.milalix.locker.clientapp;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.common.image.ImageLoader;

public final class OnlineWallpaperAdapter extends BaseAdapter implements HeaderListAdapter {

    final OnlineWallpaperFragment fragment;
    private LayoutInflater inflater;

    public OnlineWallpaperAdapter(OnlineWallpaperFragment onlinewallpaperfragment) {
        fragment = onlinewallpaperfragment;
        inflater = LayoutInflater.from(fragment.activity);
    }

    @Override
    public final long getHeaderId(int i) {
        // Items with the same date share this id, which the fragment assigns when it builds the
        // list.
        return ((OnlineWallpaperItem)fragment.sections.get(i)).getSectionId();
    }

    @Override
    public final View getHeaderView(int i, View view, ViewGroup viewgroup) {
        HeaderViewHolder headerviewholder;
        if (view == null) {
            headerviewholder = new HeaderViewHolder();
            view = inflater.inflate(R.layout.imagequeue_online_grid_header, viewgroup, false);
            headerviewholder.title = (TextView) view.findViewById(R.id.header);
            view.setTag(headerviewholder);
        } else {
            headerviewholder = (HeaderViewHolder) view.getTag();
        }

        // The header shows the date text, which is the part of the ad's start time before the
        // first space.
        headerviewholder.title.setText(((OnlineWallpaperItem) fragment.sections.get(i)).getDate());
        return view;
    }

    @Override
    public final int getCount() {
        return fragment.sections.size();
    }

    @Override
    public final Object getItem(int i) {
        return fragment.sections.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The id is just the position, so it changes whenever the list is rebuilt or reordered.
        return (long) i;
    }

    @Override
    public final View getView(int i, View convertView, final ViewGroup parent) {
        OnlineViewHolder onlineviewholder;

        if (convertView == null) {
            onlineviewholder = new OnlineViewHolder();
            convertView = inflater.inflate(R.layout.imagequeue_imageview_item, parent, false);
            onlineviewholder.image = (ImageView) convertView.findViewById(R.id.iv_image_item);
            onlineviewholder.title = (TextView) convertView.findViewById(R.id.tv_image_title);
            onlineviewholder.placeholder = (ImageView) convertView.findViewById(R.id.queue_image_default);
            convertView.setTag(onlineviewholder);
        } else {
            onlineviewholder = (OnlineViewHolder) convertView.getTag();
        }
        // Each bind sets the frame animation again and starts it, so a recycled cell shows the
        // placeholder running.
        onlineviewholder.placeholder.setImageResource(R.anim.milalix_locker_imagedetaile_frame);
        // aAnim is one field shared by all cells. OnlineThumbnailCallback reads it in its
        // constructor, so the callback must be built after this assignment to hold this cell's
        // animation.
        fragment.aAnim = (AnimationDrawable) onlineviewholder.placeholder.getDrawable();
        fragment.aAnim.start();

        ImageView imageview = onlineviewholder.image;
        // A non-null return is shown at once. Otherwise OnlineThumbnailCallback sets the image
        // later, if the cell still shows this URL.
        imageview.setTag(((OnlineWallpaperItem) fragment.sections.get(i)).getImageUrl());
        Bitmap bitmap = ImageLoader.loadBitmap(((OnlineWallpaperItem) fragment.sections.get(i)).getImageUrl(), new OnlineThumbnailCallback(this, imageview));
        if (bitmap != null) {
            // The bitmap is already available, so the placeholder stops at once.
            fragment.aAnim.stop();
            imageview.setImageBitmap(bitmap);
        }
        onlineviewholder.title.setText(((OnlineWallpaperItem) fragment.sections.get(i)).getName());
        // A new listener is attached on each bind, because a recycled cell may show another
        // position.
        onlineviewholder.image.setOnClickListener(new OnlineItemClickListener(this, i));
        return convertView;
    }
}
