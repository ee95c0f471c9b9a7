/*
 * Handles taps on a section's grid. The tapped item's isChecked flag is normally flipped. In a hot
 * section it is forced to true instead, and a toast says recommended channels cannot be
 * unsubscribed. In both cases the item is then passed to the host through onChannelChanged.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.milalix.locker.common.bean.ImgItem;
import com.milalix.locker.common.util.CommonUtils;

/**
 * 推送对话框点击子项的监听
 * 
 */
@SuppressWarnings( {"unchecked", "rawtypes"})
final class SectionItemClickListener implements AdapterView.OnItemClickListener {

    final PushSectionView owner;
    private final boolean markHot;
    private final Context context;
    private final PushSectionListener callback;

    SectionItemClickListener(PushSectionView owner, boolean markHot,
            Context context, PushSectionListener callback) {
        this.owner = owner;
        this.markHot = markHot;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position,
            long id) {
        // position indexes owner.items, the same list the adapter shows, so the tapped cell and
        // the changed item match.
        ImgItem imgItem = (ImgItem) owner.items.get(position);
        if (!markHot) {
            // Tapping once checks an unchecked item, and tapping again unchecks it.
            imgItem.isChecked = !imgItem.isChecked;
        } else {
            imgItem.isChecked = true;
            // One Toast is kept on the owning view and reused. Repeated taps replace its view and
            // show it again instead of stacking new toasts.
            if (owner.toast != null) {
                View toastRoot = CommonUtils.createToastView(context,
                        2, "推荐频道不能取消订阅");
                owner.toast.setView(toastRoot);
                owner.toast.show();
            } else {
                owner.toast = CommonUtils.showToast(context, 2,
                    "推荐频道不能取消订阅", Gravity.BOTTOM);
            }
        }
        // Called in both branches, including when a hot item was already checked and did not
        // change.
        callback.onChannelChanged(imgItem);
    }
}
