/*
 * Runs through ScrollView.post and scrolls the push-content ScrollView down by childSizes[3], the
 * recorded height of mainLayout's fourth child.
 */
package com.milalix.locker.clientapp;

/**
 * @ClassName: ScrollToSectionTask
 * 
 */
final class ScrollToSectionTask implements Runnable {

	final PushContentSectionListener owner;
	
	ScrollToSectionTask(PushContentSectionListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		// 移动滚动条
		int yDistance = owner.owner.childSizes[3];
		owner.owner.scrollView.scrollBy(0, yDistance);
	}
}
