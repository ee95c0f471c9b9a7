/*
 * Click listener for the lock screen's tool grid: it reads the ToolItem at the tapped position and
 * picks an action by its key. Built-in keys save or share the picture, change paper modes, open
 * settings or the camera, dial, or add an app; any other key is a package name paired with the
 * item's class name. Actions that leave the lock screen go through unlockTo, which parks the
 * intent on the activity and starts the unlock.
 */
package com.milalix.locker.screenlocker;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.milalix.locker.clientapp.MoreFragment;
import com.milalix.locker.common.image.ImageLoader;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.ImageStorage;
import com.milalix.locker.common.util.PrefsHelper;

import java.io.File;
import java.util.List;

/** Runs the tool tapped in the lock screen's grid. */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final LockScreenActivity activity;

    ItemClickListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ToolItem item = (ToolItem) activity.gridAdapter.getItem(position);
        String key = item.getKey();
        if ("savePaper".equals(key)) {
            // The picture is copied from ImageLoader's local file for imagePath under its own file
            // name; e.g. a cached "abc.jpg" becomes getAppDir() plus "/abc.jpg". No cached file
            // counts as failure.
            String cached = ImageLoader.getLocalPath(activity.imagePath);
            boolean saved = cached != null && ImageStorage.copyFile(cached,
                    ImageStorage.getAppDir() + File.separator + new File(cached).getName());
            if (saved) {
                activity.scanFile(ImageStorage.getAppDir() + File.separator + new File(cached).getName());
            }
            // Toast type 1 is used for success and 2 for failure.
            CommonUtils.showToast(activity, saved ? 1 : 2, saved ? "已保存" : "保存失败", Gravity.BOTTOM);
        } else if ("share".equals(key)) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, activity.viewTitle);
            unlockTo(Intent.createChooser(share, null));
        } else if ("toDefaultPaper".equals(key)) {
            PrefsHelper.putBoolean("is_default_paper_mode", false);
            activity.refreshData();
        } else if ("changePaper".equals(key)) {
            // The key "is_aouto_mode" must match its readers' spelling exactly; the grid is
            // redrawn before refreshData.
            PrefsHelper.putBoolean("is_aouto_mode", !PrefsHelper.getBoolean("is_aouto_mode", false));
            activity.gridAdapter.notifyDataSetChanged();
            activity.refreshData();
        } else if ("setting".equals(key)) {
            unlockTo(new Intent(activity, MoreFragment.class));
        } else if ("camera".equals(key)) {
            unlockTo(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
        } else if ("call".equals(key)) {
            activity.handleUnlock(2);
        } else if ("add".equals(key)) {
            chooseApp();
        } else {
            // Example: key "com.a.b" with class name "com.a.b.Main" launches that activity after
            // unlock.
            unlockTo(new Intent().setComponent(new ComponentName(key, item.getClassName())));
        }
    }

    private void unlockTo(Intent intent) {
        // NEW_TASK is set on every intent here; the grid is hidden and the intent is stored in
        // launchIntent before launchAfterUnlock runs.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.hideGrid();
        activity.launchIntent = intent;
        activity.launchAfterUnlock();
    }

    /** Lists the launchable apps; the chosen one is added as the grid's result 0 with its names. */
    private void chooseApp() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(main, 0);
        // labels stays index-aligned with apps, so the dialog's which picks the matching
        // ResolveInfo; with no launchable apps the list is empty.
        CharSequence[] labels = new CharSequence[apps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = apps.get(i).loadLabel(activity.getPackageManager());
        }
        new AlertDialog.Builder(activity).setItems(labels, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent data = new Intent();
                data.putExtra("package_name", apps.get(which).activityInfo.packageName);
                data.putExtra("activity_name", apps.get(which).activityInfo.name);
                // Calls onActivityResult directly with request code 0 and RESULT_OK, so the choice
                // is handled as if a picker activity had returned it.
                activity.onActivityResult(0, android.app.Activity.RESULT_OK, data);
            }
        }).show();
    }
}
