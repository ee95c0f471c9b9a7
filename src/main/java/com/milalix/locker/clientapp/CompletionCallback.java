/*
 * A one-method callback interface whose onDone takes no arguments and returns nothing.
 */
package com.milalix.locker.clientapp;

public interface CompletionCallback {

	void onDone();
}
