/*
 * Handles a click on an item in the TracksFragment list. In edit mode the click toggles the item's
 * checked flag. Otherwise it either opens the item's link in a viewer or opens BannerDetailLevel2
 * with the item's fields passed as extras.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.milalix.locker.common.bean.AdBean;
import com.milalix.locker.common.util.ScreenUtil;
import com.milalix.locker.picdetail.BannerDetailLevel2;

final class FavoriteItemClickListener implements ItemClickListener {
    final TracksFragment fragment;

    FavoriteItemClickListener(TracksFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * In edit mode, a click toggles the item's checked flag and redraws the list instead of
     * navigating.
     */
    @Override
    public final void onItemClicked(Object item, BaseAdapter adapter) {
        if (fragment.inEditMode) {
            ((AdBean) item).checked = !((AdBean) item).checked;
            // Redrawing the list makes the changed checked flag show.
            adapter.notifyDataSetChanged();
        } else {
            // linkType must be non-null. Type "1005" with a non-empty url opens the url with
            // ACTION_VIEW.
            String adType = ((AdBean) item).clickType;
            String url = ((AdBean) item).clickUrl;
            // The url must be non-null and non-empty. A "1005" item without a url falls through to
            // the detail screen.
            if (adType.equals("1005") && url != null
                    && !url.equals("")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                fragment.startActivity(intent);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // id and contentType must be decimal integer strings; Integer.valueOf throws
                // NumberFormatException otherwise, which would end this click.
                int id = Integer.valueOf(((AdBean) item).id);
                int type = Integer.valueOf(((AdBean) item).contentType);
                // The extras keys are the names BannerDetailLevel2 reads its values under.
                bundle.putInt("extraname_ad_id", id);
                bundle.putInt("extraname_ad_type", type);
                bundle.putString("extraname_ad_url", ((AdBean) item).clickUrl);
                bundle.putString("extraname_share_url",
                        ((AdBean) item).shareUrl);
                bundle.putString("extraname_share_url",
                        ((AdBean) item).shareUrl);
                // Large screens get the large image link.
                if (ScreenUtil.isLargeScreen())
                    bundle.putString("extraname_adImageLink",
                            ((AdBean) item).imageHi);
                else
                    bundle.putString("extraname_adImageLink",
                            ((AdBean) item).imageSd);
                intent.putExtras(bundle);
                // The fragment is passed as the Context, so TracksFragment is itself a Context
                // here.
                intent.setClass(fragment, BannerDetailLevel2.class);
                fragment.startActivity(intent);
            }
        }
    }
}
