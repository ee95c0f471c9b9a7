/*
 * Plain math helpers with no state.
 */
package com.milalix.locker.common.util;

/** Geometry of the pattern views' connecting lines. */
public final class AngleUtil {

	/** The angle, in degrees, of the line from (x1, y1) to (x2, y2). */
	public static float angleBetween(float x1, float y1, float x2, float y2) {
		// atan2 gives -180 to 180 degrees. With screen y growing downward, a positive angle turns
		// clockwise, so (0,0) to (0,1) gives 90.
		return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}
}
