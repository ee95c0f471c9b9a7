/*
 * A Runnable that starts the screen locker, using the MoreFragment's context.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.service.LauchScreenLocker;

/** Starts the lock service when the lock is turned on in settings. */
final class LockServiceStarter implements Runnable {
	final MoreFragment fragment;

	LockServiceStarter(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// fragment.context must already be set when this runs.
		LauchScreenLocker.launch(fragment.context);
	}
}
