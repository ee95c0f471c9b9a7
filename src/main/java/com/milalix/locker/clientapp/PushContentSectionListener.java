/*
 * Forwards section events to MoreFragmentSetPushContent. A channel change applies the selection
 * and then refreshes the item views. A click on the section titled 主题 posts a scroll task.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.bean.ImgItem;

/**
 * @ClassName: PushContentSectionListener
 * 
 */
 
final class PushContentSectionListener implements PushSectionListener {
	
	final MoreFragmentSetPushContent owner;
	
	PushContentSectionListener(MoreFragmentSetPushContent owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onChannelChanged(ImgItem item) {
	    owner.applySelection(item);
	    owner.refreshItems();
	}
	
	@Override
	public final void onTypeClicked(String type) {
		if (type.equals("主题")) {
			// Posting runs the scroll after the current event finishes, on the ScrollView's
			// thread.
			owner.scrollView.post(new ScrollToSectionTask(this));
		}
	}
}
