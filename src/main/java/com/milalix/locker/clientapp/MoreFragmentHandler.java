/*
 * Runs on the Handler's thread: message 0 shows the fragment's headBitmap and message 8 reloads
 * the head image. Any other code is ignored.
 */
package com.milalix.locker.clientapp;

import android.os.Handler;
import android.os.Message;

/** Settings screen messages: 0 shows the loaded avatar, 8 reloads it after a profile change. */
final class MoreFragmentHandler extends Handler {
	final MoreFragment fragment;

	MoreFragmentHandler(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			// headBitmap must be set before message 0 is sent; this only shows it.
			fragment.userPic.setImageBitmap(fragment.headBitmap);
		} else if (msg.what == 8) {
			fragment.loadHeadImage();
		}
	}
}
