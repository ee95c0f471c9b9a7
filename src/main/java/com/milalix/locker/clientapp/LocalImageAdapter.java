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

/**
 * Adapter for the local grid. Cell 0 is add, cell 1 is the default wallpaper, cells 2 to
 * localBitmaps.size()+1 are local bitmaps, and the rest are status items.
 */
public final class LocalImageAdapter extends BaseAdapter {

    final ImageQueueFragment fragment;
    private LayoutInflater inflater;

    LocalImageAdapter(ImageQueueFragment imagequeuefragment) {
        fragment = imagequeuefragment;
        inflater = LayoutInflater.from(fragment.getActivity());
    }

    @Override
    public final int getCount() {
        // The +2 counts the two fixed cells. Example: 3 bitmaps and 4 status items give 9 cells.
        return fragment.localBitmaps.size() + fragment.statusItems.size() + 2;
    }

    @Override
    public final Object getItem(int i) {
        // Callers work from positions and the fragment's lists, never from getItem.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return (long)i;
    }

    @Override
    public final View getView(int i, View convertView, final ViewGroup parent) {
        LocalViewHolder localviewholder;
        if(convertView == null)
        {
            localviewholder = new LocalViewHolder();
            convertView = inflater.inflate(R.layout.imagequeue_imageview_item, parent, false);
            localviewholder.image = (ImageView)convertView.findViewById(R.id.iv_image_item);
            localviewholder.title = (TextView)convertView.findViewById(R.id.tv_image_title);
            localviewholder.titleBackground = (LinearLayout)convertView.findViewById(R.id.ll_image_title_bg);
            localviewholder.deleteButton = (ImageView)convertView.findViewById(R.id.iv_delete);
            convertView.setTag(localviewholder);
        } else
        {
            localviewholder = (LocalViewHolder)convertView.getTag();
        }
        // 0 is View.VISIBLE and 8 is View.GONE. While needsRefresh is set, every cell shows its
        // delete button.
        localviewholder.deleteButton.setVisibility(fragment.needsRefresh ? 0 : 8);
        // Reset on every bind because a recycled view may carry state from another position.
        localviewholder.titleBackground.setVisibility(8);
        if(i == 0)
        {
            localviewholder.titleBackground.setVisibility(8);
            localviewholder.image.setImageBitmap(fragment.addBitmap);
            // The add and default cells never show a delete button, whatever the flag.
            localviewholder.deleteButton.setVisibility(8);
        } else
        if(i == 1)
        {
            localviewholder.titleBackground.setVisibility(8);
            localviewholder.image.setImageBitmap(fragment.defaultBitmap);
            localviewholder.deleteButton.setVisibility(8);
        } else
        if(i > 1 && i < fragment.localBitmaps.size() + 2)
        {
            // Same offset as the click listener: position 2 is localBitmaps index 0.
            localviewholder.image.setImageBitmap((Bitmap)fragment.localBitmaps.get(i - 2));
        } else
        {
            ImageView imageview = localviewholder.image;
            // A non-null return is shown at once. Otherwise LocalThumbnailCallback sets the image
            // when loading finishes.
            Bitmap bitmap = ImageLoader.loadBitmap(((LocalGridItem)fragment.statusItems.get((i - 2) - fragment.localBitmaps.size())).getPath(), new LocalThumbnailCallback(this, imageview));
            if(bitmap != null)
            {
                imageview.setImageBitmap(bitmap);
            } else
            {
                // A recycled cell drops the picture of the row it showed before.
                imageview.setImageBitmap(null);
            }
        }
        // A fresh listener on each bind keeps the captured position matched to this cell after
        // recycling.
        localviewholder.deleteButton.setOnClickListener(new DeleteImageClickListener(this, i));
        return convertView;
    }
}
