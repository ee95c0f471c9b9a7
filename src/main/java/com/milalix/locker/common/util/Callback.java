/*
 * Listener told only of success or failure, with no data attached.
 */
package com.milalix.locker.common.util;

public abstract interface Callback {
	public abstract void onSuccess();

	public abstract void onFailure();
}
