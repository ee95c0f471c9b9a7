/*
 * Shows a grid of images picked according to network state, with one requested image moved to the
 * front and a settings button above the grid. onCreate and onNewIntent both choose the source list
 * through isPushAllowed, reorder it by the "image_id" extra, and build a fresh ImageGridAdapter,
 * so each new intent replaces the grid contents.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.mobstat.f;
import com.milalix.locker.R;
import com.milalix.locker.common.data.ImageItem;
import com.milalix.locker.common.data.ImageRepository;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.PrefsHelper;

import java.util.ArrayList;

public class ImageQueueActivity extends Activity {
    private ImageRepository imageRepository;
    /**
     * Raw list of ImageItem entries, reassigned on each intent and handed to the adapter that
     * displays it.
     */
    private ArrayList images;
    private GridView gridView;
    private ImageView goSettingView;
    private ImageGridAdapter imageAdapter;

    /**
     * 是否允许下载
     */
    private boolean isPushAllowed() {
        // No connection gives false; on a mobile network the "push_in_3g" preference decides,
        // defaulting to true; any other connected network allows it.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            return false;
        }

        if (NetworkUtil.isMobileNetwork(getApplicationContext())) {
            return PrefsHelper.getBoolean("push_in_3g", true);
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagequeue_list);
        gridView = (GridView) findViewById(R.id.gridview);
        Animation mEnterFromGalleryAnim = AnimationUtils.loadAnimation(this, R.anim.milalix_locker_close_enter);
        gridView.startAnimation(mEnterFromGalleryAnim);
        imageRepository = ImageRepository.getInstance(this);
        if (isPushAllowed()) {
            images = imageRepository.getPushImages();
        } else {
            images = imageRepository.getLocalImages();
        }
        Intent intent = getIntent();
        // The default -1 matches nothing unless an item has id -1, so the order stays unchanged.
        int isNewImageID = intent.getIntExtra("image_id", -1);
        // Moving a match to index 0 shifts the earlier items up by one, so index i then holds an
        // item already checked; for ids [3, 7, 9] and image_id 9 the list becomes [9, 3, 7].
        for (int i = 0; i < images.size(); i++) {
            if (((ImageItem) images.get(i)).getId() == isNewImageID) {
                ImageItem n = (ImageItem) images.get(i);
                int position = images.indexOf(n);
                images.remove(position);
                images.add(0, n);
            }
        }

        imageAdapter = new ImageGridAdapter(this, images);
        gridView.setAdapter(imageAdapter);

        goSettingView = (ImageView) findViewById(R.id.iv_go_setting);
        // Moved to the top of its parent's drawing order so the grid cannot cover it.
        goSettingView.bringToFront();
        goSettingView.setOnClickListener(new SettingClickListener(this));

        f.a(this, "list_display", "banner_list");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Repeats the loading and reordering from onCreate for the new intent, without replaying
        // the entry animation.
        if (isPushAllowed()) {
            images = imageRepository.getPushImages();
        } else {
            images = imageRepository.getLocalImages();
        }

        int isNewImageID = intent.getIntExtra("image_id", -1);
        for (int i = 0; i < images.size(); i++) {
            if (((ImageItem) images.get(i)).getId() == isNewImageID) {
                ImageItem n = (ImageItem) images.get(i);
                int position = images.indexOf(n);
                images.remove(position);
                images.add(0, n);
            }
        }

        imageAdapter = new ImageGridAdapter(this, images);
        gridView.setAdapter(imageAdapter);
        super.onNewIntent(intent);
    }
}
