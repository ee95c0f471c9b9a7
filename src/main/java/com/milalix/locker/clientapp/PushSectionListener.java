/*
 * Callback from PushSectionView to its host. It reports a grid item after its checked flag is set,
 * and a section title when its icon is tapped.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.bean.ImgItem;

/**
 * 推送对话框的回调
 * 
 */
@SuppressWarnings( {"rawtypes", "unchecked"})
public interface PushSectionListener {
    
    void onChannelChanged(ImgItem imgItem);
    
    void onTypeClicked(String typeName);
}
