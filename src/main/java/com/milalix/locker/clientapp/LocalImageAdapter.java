/*
 * Feeds the local wallpaper grid from ImageQueueFragment's lists. Two fixed cells come first (the
 * add picture and the default picture), then the in-memory local bitmaps, then status items whose
 * thumbnails are loaded from their file paths. Cells are recycled through a LocalViewHolder stored
 * as the view tag, and each bind attaches a DeleteImageClickListener for its position.
 */
package com.milalix.locker.clientapp;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.common.image.ImageLoader;

public final class LocalImageAdapter extends BaseAdapter {

    final ImageQueueFragment fragment;
    private LayoutInflater inflater;

    /**
     * The fragment must already be attached, since the inflater comes from its activity.
     */
    LocalImageAdapter(ImageQueueFragment imagequeuefragment) {
        fragment = imagequeuefragment;
        inflater = LayoutInflater.from(fragment.getActivity());
    }

    @Override
    public final int getCount() {
        // The 2 counts the fixed add and default cells. For example, 3 bitmaps and 4 status items
        // give 9 cells.
        return fragment.localBitmaps.size() + fragment.statusItems.size() + 2;
    }

    @Override
    public final Object getItem(int i) {
        // No item object is exposed; the listeners read the fragment's lists by position instead.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return (long)i;
    }

    @Override
    public final View getView(int i, View convertView, final ViewGroup parent) {
        LocalViewHolder holder;
        // A new cell is inflated and its child views are looked up once. A recycled cell gets them
        // back from its tag.
        if(convertView == null)
        {
            holder = new LocalViewHolder();
            convertView = inflater.inflate(R.layout.imagequeue_imageview_item, parent, false);
            holder.image = (ImageView)convertView.findViewById(R.id.iv_image_item);
            holder.title = (TextView)convertView.findViewById(R.id.tv_image_title);
            holder.titleBackground = (LinearLayout)convertView.findViewById(R.id.ll_image_title_bg);
            holder.deleteButton = (ImageView)convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else
        {
            holder = (LocalViewHolder)convertView.getTag();
        }
        // While needsRefresh is set, every cell shows its delete button.
        holder.deleteButton.setVisibility(fragment.needsRefresh ? View.VISIBLE : View.GONE);
        // The title strip is hidden for every cell, and the title view is not filled anywhere in
        // this adapter.
        holder.titleBackground.setVisibility(View.GONE);
        if(i == 0)
        {
            holder.titleBackground.setVisibility(View.GONE);
            holder.image.setImageBitmap(fragment.addBitmap);
            // The fixed cells never show a delete button, even in delete mode.
            holder.deleteButton.setVisibility(View.GONE);
        } else
        if(i == 1)
        {
            holder.titleBackground.setVisibility(View.GONE);
            holder.image.setImageBitmap(fragment.defaultBitmap);
            holder.deleteButton.setVisibility(View.GONE);
        } else
        if(i > 1 && i < fragment.localBitmaps.size() + 2)
        {
            holder.image.setImageBitmap((Bitmap)fragment.localBitmaps.get(i - 2));
        } else
        {
            ImageView imageView = holder.image;
            // A non-null result is shown now, and the callback passed to ImageLoader sets the
            // bitmap on this ImageView when it reports a load. With 3 local bitmaps, position 6
            // reads status index 1.
            Bitmap bitmap = ImageLoader.loadBitmap(((LocalGridItem)fragment.statusItems.get((i - 2) - fragment.localBitmaps.size())).getPath(), new LocalThumbnailCallback(this, imageView));
            if(bitmap != null)
            {
                imageView.setImageBitmap(bitmap);
            } else
            {
                // A recycled cell drops the picture of the row it showed before.
                imageView.setImageBitmap(null);
            }
        }
        // A fresh listener is attached on each bind, because a recycled cell may now stand at a
        // different position.
        holder.deleteButton.setOnClickListener(new DeleteImageClickListener(this, i));
        return convertView;
    }
}
