/*
 * Runs on the Timer's own thread every 30 ms and passes a tick to the manager's handler only while
 * the icon exists and is visible.
 */
package com.qihoo.psdk.util;

import android.view.View;

import java.util.TimerTask;

final class FloatTimerTask extends TimerTask {
	final FloatManager manager;
	
	FloatTimerTask(FloatManager parent){
		super();
		this.manager = parent;
	}
	
	@Override
	public void run() {
		if (null == manager.floatView
		|| manager.floatView.getVisibility() != View.VISIBLE) {
			return;
		}
		
		manager.handler.sendEmptyMessage(1);
	}
}
