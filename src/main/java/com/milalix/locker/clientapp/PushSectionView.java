/*
 * Builds one section of the push settings screen: a title row above a grid of channel items taken
 * from an ImgCollectionItem. Grid taps go to SectionItemClickListener and icon taps go to
 * SectionToggleClickListener, and both report to the host's PushSectionListener. The items field
 * holds the collection's own imgItems list, so checked flags changed by taps are visible to the
 * host. refresh then redraws the grid.
 */
package com.milalix.locker.clientapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.ImgCollectionItem;

import java.util.ArrayList;

/**
 * 推送页面布局，抽出来的独立类
 * 
 */
@SuppressLint("ViewConstructor")
@SuppressWarnings( {"unchecked", "rawtypes"})
public final class PushSectionView extends LinearLayout {

    private ImgCollectionItem section;
    private Context context;
    private View root;
    Toast toast = null;
    private LinearLayout typeLayout;
    private TextView typeTitle;
    ImageView moreIcon;
    private LinearLayout noDataLayout;
    GridView gridView;
    private PushContentAdapter adapter;
    ArrayList items;

    public PushSectionView(Activity context,
            ImgCollectionItem imgCollectionItem, PushSectionListener callback,
            int type) {
        super(context);
        this.section = imgCollectionItem;
        this.context = context;
        // A section whose collectionValue equals 推荐 (case ignored) is marked hot. The adapter
        // receives the flag, and the click listener keeps that section's items checked.
        boolean markHot = imgCollectionItem.collectionValue
                .equalsIgnoreCase("推荐");
        // Inflated with a null parent, then added with explicit MATCH_PARENT width and
        // WRAP_CONTENT height.
        root = inflate(context, R.layout.more_fragment_setpushcontentview, null);

        // The bottom padding of 5 pixels spaces this section from the next one.
        root.setPadding(0, 0, 0, 5);

        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        typeLayout = (LinearLayout) root
                .findViewById(R.id.setpushcontentview_type_lay);
        gridView = (GridView) root.findViewById(R.id.setpushcontentview_gd);
        noDataLayout = (LinearLayout) root
                .findViewById(R.id.setpushcontentview_nodata_lay);

        // The collection's own list is cast, not copied, so the adapter and the click listener
        // share it with the collection.
        items = (ArrayList) imgCollectionItem.imgItems;
        adapter = new PushContentAdapter(context, items, markHot);
        gridView.setAdapter(adapter);

        // Type 0 shows the fixed title view and hides the name view and the icon, so that section
        // cannot be collapsed. Any other type uses the name view and wires the icon to expand and
        // collapse the grid.
        if (type == 0) {
            typeTitle = (TextView) root
                    .findViewById(R.id.setpushcontentview_type_tj);
            typeTitle.setVisibility(View.VISIBLE);
            root.findViewById(R.id.setpushcontentview_type_name)
                    .setVisibility(View.GONE);
            moreIcon = (ImageView) root
                    .findViewById(R.id.setpushcontentview_type_more);
            moreIcon.setVisibility(View.GONE);
        } else {
            typeTitle = (TextView) root
                    .findViewById(R.id.setpushcontentview_type_name);
            moreIcon = (ImageView) root
                    .findViewById(R.id.setpushcontentview_type_more);
            String toggleTitle = imgCollectionItem.collectionValue;
            moreIcon.setOnClickListener(new SectionToggleClickListener(this,
                    callback, toggleTitle));
        }
        // Both branches assign typeTitle, so this line always has a view to fill.
        typeTitle.setText(imgCollectionItem.collectionValue);
        gridView.setOnItemClickListener(new SectionItemClickListener(this,
                markHot, context, callback));
    }

    // Call this after item flags change so the grid rebinds its item views.
    public final void refresh() {
        adapter.notifyDataSetChanged();
    }
}
