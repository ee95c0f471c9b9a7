/*
 * A single process-wide static flag, read and written directly by other classes.
 */
package com.milalix.locker.clientapp;

/** Whether the first tab (the portal) is the one selected in MainTabHost. */
final class FirstTabFlag {
	static boolean isSelected = false;
}
