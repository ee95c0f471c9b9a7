/*
 * Mutable raw screen coordinates that the manager reuses for each gesture.
 */
package com.qihoo.psdk.util;

final class TouchPoint {
	public float x = 0;
    public float y = 0;
}
