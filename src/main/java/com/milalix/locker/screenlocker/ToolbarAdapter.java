/*
 * Supplies the lock screen's tool grid. The list holds seven fixed tools, then the saved
 * third-party activities from ToolDatabase that still resolve, then a trailing add tool. getView
 * binds each cell either to a bundled icon and string chosen by key, or to an icon and app label
 * looked up through PackageManager. It also picks which of three divider views to show from the
 * cell's column and row. insertBeforeLast and removeItem edit the list and keep add at the end.
 * removeItem also deletes the database entry and refreshes the grid, and DeleteClickListener calls
 * it.
 */
package com.milalix.locker.screenlocker;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.common.ad.ToolDatabase;
import com.milalix.locker.common.util.PrefsHelper;

import java.util.Iterator;
import java.util.LinkedList;

public final class ToolbarAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list of ToolItem in display order. The constructor and insertBeforeLast keep the add
     * tool as the last element.
     */
    LinkedList           items;
    /**
     * DeleteClickListener reads this to map a clicked view back to its position.
     */
    GridView             gridView;
    @SuppressWarnings("unused")
    private View  parentView;

    public ToolbarAdapter(View parentView, GridView gridView, Context context) {
        this.parentView = parentView;
        this.gridView = gridView;
        this.context = context;
        items = new LinkedList();
        ToolItem savePaper = new ToolItem();
        savePaper.setKey("savePaper");
        ToolItem share = new ToolItem();
        share.setKey("share");
        ToolItem toDefaultPaper = new ToolItem();
        toDefaultPaper.setKey("toDefaultPaper");
        ToolItem changePaper = new ToolItem();
        changePaper.setKey("changePaper");
        ToolItem setting = new ToolItem();
        setting.setKey("setting");
        ToolItem camera = new ToolItem();
        camera.setKey("camera");
        ToolItem call = new ToolItem();
        call.setKey("call");
        ToolItem add = new ToolItem();
        add.setKey("add");
        items.add(savePaper);
        items.add(share);
        items.add(toDefaultPaper);
        items.add(changePaper);
        items.add(setting);
        items.add(camera);
        items.add(call);
        // Installed tools go between the fixed ones and add, so add stays the final cell.
        addInstalledItems(context);
        items.add(add);
    }

    /**
     * Reads the saved tools, drops any whose activity cannot be resolved (loadActivityIcon returns
     * null) and appends the rest. Dropped tools stay in the database. Removals are collected first
     * and applied after the loop, because removing from the list while iterating it would throw
     * ConcurrentModificationException.
     */
    private void addInstalledItems(Context context) {
        ToolDatabase toolDb = ToolDatabase.getInstance(context);
        LinkedList installedItems = (LinkedList) toolDb.queryTools();
        LinkedList uninstalledItems = new LinkedList();
        Iterator it = installedItems.iterator();
        while (it.hasNext()) {
            ToolItem item = (ToolItem) it.next();
            if (loadActivityIcon(item) == null) {
                uninstalledItems.add(item);
            }
        }
        installedItems.removeAll(uninstalledItems);
        items.addAll(installedItems);
    }

    private static void setDividerVisibility(ToolHolder holder, int first, int second, int third) {
        holder.divider1.setVisibility(first);
        holder.divider2.setVisibility(second);
        holder.divider3.setVisibility(third);
    }

    /**
     * Returns the activity's icon, or null when the package or class is not found. A null result
     * is what marks a saved tool as uninstalled.
     */
    private Drawable loadActivityIcon(ToolItem toolitem) {
        Drawable drawable = null;
        try {
            PackageManager pm = context.getPackageManager();
            ComponentName cn = new ComponentName(toolitem.getKey(), toolitem.getClassName());
            ActivityInfo info = pm.getActivityInfo(cn, 0);
            Intent intent = new Intent();
            intent.setComponent(cn);
            drawable = info.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Looks up the label of the whole application named by the key, not of the activity. Any
     * failure yields null, which getView shows as empty text.
     */
    private String loadAppLabel(ToolItem toolitem) {
        String loadLabel = null;
        try {
            PackageManager pm = context.getPackageManager();
            ComponentName cn = new ComponentName(toolitem.getKey(), toolitem.getClassName());
            String packageName = cn.getPackageName();
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            loadLabel = info.loadLabel(pm).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loadLabel;
    }

    public final LinkedList<ToolItem> getItems() {
        return items;
    }

    /**
     * Keeps add last by removing it, appending the new item, then appending add again. For
     * example, [..., call, add] plus X becomes [..., call, X, add]. On an empty list getLast
     * throws NoSuchElementException.
     */
    public final void insertBeforeLast(ToolItem toolitem) {
        ToolItem item = (ToolItem) items.getLast();
        items.removeLast();
        items.add(toolitem);
        items.add(item);
    }

    /**
     * Removes by equals, which ToolItem does not override, so the exact instance must be passed.
     * It then deletes the stored row by key and notifies the grid to redraw.
     */
    protected final void removeItem(ToolItem toolitem) {
        items.remove(toolitem);
        ToolDatabase db = ToolDatabase.getInstance(context);    
        db.deleteTool(toolitem.getKey());
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier item is removed.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only new cells are inflated and wired. Recycled cells reuse the holder stored in their
        // tag, and their single delete listener resolves the position at click time.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.mylocker_toolbar_item, null);
            ToolHolder holder = new ToolHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.tool_imageview);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.tool_delete);
            holder.labelView = (TextView) convertView.findViewById(R.id.tool_textview);
            holder.divider2 = convertView.findViewById(R.id.tool_divide2);
            holder.divider1 = convertView.findViewById(R.id.tool_divide1);
            holder.divider3 = convertView.findViewById(R.id.tool_divide3);
            holder.deleteView.setOnClickListener(new DeleteClickListener(this));
            convertView.setTag(holder);
        }

        ToolItem toolitem = (ToolItem) items.get(position);
        ToolHolder holder = (ToolHolder) convertView.getTag();
        // INVISIBLE rather than GONE keeps the cell's layout the same whether or not the delete
        // icon shows.
        holder.deleteView.setVisibility(toolitem.isDeletable() ? View.VISIBLE : View.INVISIBLE);
        if ("camera".equals(toolitem.getKey())) {
            holder.iconView.setImageResource(R.drawable.tool_camera);
            holder.labelView.setText(R.string.tab_camera);
        } else if ("savePaper".equals(toolitem.getKey())) {
            holder.iconView.setImageResource(R.drawable.tool_save);
            holder.labelView.setText(R.string.tab_savepaper);
        } else if ("toDefaultPaper".equals(toolitem.getKey())) {
            if (PrefsHelper.getBoolean("is_aouto_mode", false)) {
                holder.iconView.setImageResource(R.drawable.tool_recover);
                holder.labelView.setText(R.string.tab_defaultpaper);
            } else {
                holder.iconView.setImageResource(R.drawable.tool_recover);
                holder.labelView.setText(R.string.tab_defaultpaper);
            }
        } else if ("changePaper".equals(toolitem.getKey())) {
            if (PrefsHelper.getBoolean("is_aouto_mode", false)) {
                holder.iconView.setImageResource(R.drawable.tool_switch_auto);
                holder.labelView.setText(R.string.tab_changepaper_auto);
            } else {
                holder.iconView.setImageResource(R.drawable.tool_switch_manual);
                holder.labelView.setText(R.string.tab_changepaper_manual);
            }
        } else if ("share".equals(toolitem.getKey())) {
            holder.iconView.setImageResource(R.drawable.tool_share);
            holder.labelView.setText(R.string.tab_share);
        } else if ("setting".equals(toolitem.getKey())) {
            holder.iconView.setImageResource(R.drawable.tool_setting);
            holder.labelView.setText(R.string.tab_setting);
        }  else if ("call".equals(toolitem.getKey())) {
            holder.iconView.setImageResource(R.drawable.tool_call);
            holder.labelView.setText(R.string.tab_call);
        }else if ("add".equals(toolitem.getKey())) {
            holder.iconView.setImageResource(R.drawable.tool_add);
            holder.labelView.setText(R.string.tab_add);
        } else {
            // Any other key is a saved third-party activity, drawn with its system icon and its
            // app label.
            Drawable drawable = loadActivityIcon(toolitem);
            holder.iconView.setImageDrawable(drawable);
            String loadAppLabel = loadAppLabel(toolitem);
            if (loadAppLabel != null) {
                holder.labelView.setText(loadAppLabel);
            } else {
                holder.labelView.setText("");
            }
            
        }

        // Dividers assume four columns, and cells in the last row get none. When count is a
        // multiple of four, the last row is the final four cells; otherwise it is every cell past
        // count/4*4. For example, count 10 gives 8, so cells 9 and 10 (1-based) are bare, and
        // count 12 leaves cells 9 to 12 bare.
        int number = position + 1;
        int count = items.size();
        if (count % 4 == 0) {
            count -= 4;
            if (number > count) {
                setDividerVisibility(holder, View.GONE, View.GONE, View.GONE);
                return convertView;
            }
        } else if (number > (count / 4 * 4)) {
            setDividerVisibility(holder, View.GONE, View.GONE, View.GONE);
            return convertView;
        }
        // Cells in other rows show one divider, chosen by column: the first column (number%4==1)
        // shows divider1, the fourth shows divider3 and the two middle columns show divider2.
        if (number % 4 == 0) {
            setDividerVisibility(holder, View.GONE, View.GONE, View.VISIBLE);
        } else if (number % 4 == 1) {
            setDividerVisibility(holder, View.VISIBLE, View.GONE, View.GONE);
        } else {
            setDividerVisibility(holder, View.GONE, View.VISIBLE, View.GONE);
        }
        return convertView;
    }
}
