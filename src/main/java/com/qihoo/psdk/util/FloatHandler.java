/*
 * Slides the floating icon to its docked screen edge. Each message 1, posted by FloatTimerTask
 * every 30 ms, moves the window 20 px left for dock side 11 or right for dock side 12. It stops
 * once the window reaches an edge, where the manager's edge offset leaves part of it off screen.
 */
package com.qihoo.psdk.util;

import android.os.Handler;
import android.os.Message;

final class FloatHandler extends Handler {
	final FloatManager manager;
	
	FloatHandler(FloatManager parent) {
		super();
		this.manager = parent;
	}
	
	@Override
	public final void handleMessage(Message msg) {					
		switch (msg.what) {
			case 1: {
				// The null checks make a message that arrives after reset do nothing. Example:
				// width 200 on a 1080 px screen with offset 15 gives edges -15 and 895, so from x
				// 100 docked left the window goes to 80, 60 … 0 and is then clamped to -15.
				if ((manager.dockSide == 11 || manager.dockSide == 12)
				&& manager.layoutParams != null
				&& manager.screenSize != null 
				&& manager.windowManager != null
				&& manager.floatView != null) {
					int w = manager.floatView.getWidth();
					int maxX = manager.screenSize.x - w;
					int minEdgeX = 0 - manager.edgeOffset;
					int maxEdgeX = maxX + manager.edgeOffset;
					if (manager.layoutParams.x != minEdgeX &&
					manager.layoutParams.x != maxEdgeX) {
						switch (manager.dockSide) {
							case 11: {
								manager.layoutParams.x -= 20;
								if (manager.layoutParams.x < minEdgeX) {
									manager.layoutParams.x = minEdgeX;
								}
								break;
							}
							case 12: {
								manager.layoutParams.x += 20;
								if (manager.layoutParams.x > maxEdgeX) {
									manager.layoutParams.x = maxEdgeX;
								}
								break;
							}
						}
					
						manager.windowManager.updateViewLayout(manager.floatView, manager.layoutParams);
					}
				}
				break;		
			}
		}  
	
		super.handleMessage(msg);
	}  
}
