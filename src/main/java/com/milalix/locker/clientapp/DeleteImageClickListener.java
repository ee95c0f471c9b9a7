/*
 * Deletes the picture behind one grid cell: its file, its entry in the fragment's lists and its
 * stored copy in preferences. It then leaves delete mode and redraws the grid. Positions follow
 * LocalImageAdapter: 0 and 1 are fixed cells, then come the local pictures, then the status items.
 */
package com.milalix.locker.clientapp;

import android.util.Log;
import android.view.View;

import com.milalix.locker.common.util.PrefsHelper;

import java.io.File;

final class DeleteImageClickListener implements android.view.View.OnClickListener {

    final LocalImageAdapter adapter;
    /**
     * Grid position of the cell whose delete button this listener was bound to.
     */
    private final int position;

    DeleteImageClickListener(LocalImageAdapter localimageadapter, int i) {
        adapter = localimageadapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        // With 3 local pictures, positions 2 to 4 map to list index position minus 2. Positions 0
        // and 1 match neither branch, so only the redraw at the end runs.
        if (position > 1 && position < adapter.fragment.localBitmaps.size() + 2) {
            (new File(adapter.fragment.picturesDir, (String)adapter.fragment.localUris.get(position - 2))).delete();
            // localUris and localBitmaps are index-aligned, so both lists lose the same index.
            adapter.fragment.localUris.remove(position - 2);
            adapter.fragment.localBitmaps.remove(position - 2);
            Log.d("delete", (new StringBuilder()).append("urls").append(adapter.fragment.localUris).toString());
            Log.d("delete", (new StringBuilder()).append("bmp").append(adapter.fragment.localBitmaps).toString());
            // Clearing the flag ends delete mode, so the redraw hides every delete button.
            adapter.fragment.needsRefresh = false;
            if (adapter.fragment.localUris != null && adapter.fragment.localUris.size() > 0) {
                // Rewrites bitmap_uri_0 up to bitmap_uri_(size-1), so the stored indices close the
                // gap left by the removed entry.
                PrefsHelper.putInt("bitmap_size", adapter.fragment.localUris.size());
                for (int j = 0; j < adapter.fragment.localUris.size(); j++)
                {
                    PrefsHelper.putString((new StringBuilder()).append("bitmap_uri_").append(j).toString(), (String)adapter.fragment.localUris.get(j));
                }

            }
            // Runs even when the list is now empty, so a count of zero is stored.
            PrefsHelper.putInt("bitmap_size", adapter.fragment.localUris.size());
        } else if (position >= adapter.fragment.localBitmaps.size() + 2) {
            // Status items follow the local pictures. With 3 local pictures, position 5 is status
            // index 0.
            LocalGridItem localgriditem = (LocalGridItem)adapter.fragment.statusItems.get((position - 2) - adapter.fragment.localBitmaps.size());
            (new File(localgriditem.getPath())).delete();
            adapter.fragment.statusItems.remove((position - 2) - adapter.fragment.localBitmaps.size());
            adapter.fragment.needsRefresh = false;
            if (adapter.fragment.statusItems != null && adapter.fragment.statusItems.size() > 0) {
                for (int i = 0; i < adapter.fragment.statusItems.size(); i++) {
                    PrefsHelper.putString((new StringBuilder()).append("Status_uri_").append(i).toString(), ((LocalGridItem)adapter.fragment.statusItems.get(i)).getPath());
                    PrefsHelper.putString((new StringBuilder()).append("Status_title_").append(i).toString(), ((LocalGridItem)adapter.fragment.statusItems.get(i)).getTitle());
                }
            }
            // Also written when no status items remain, which stores zero.
            PrefsHelper.putInt("Status_size", adapter.fragment.statusItems.size());
        }
        adapter.fragment.adapter.notifyDataSetChanged();
    }
}
