/*
 * Rounds dp times the display density to the nearest pixel: 10 dp at density 1.5 gives 15 plus
 * 0.5, which truncates to 15.
 */
package com.qihoo.psdk.util;

import android.content.Context;

/** dp to pixels for the floating icon. */
public final class DensityUtil {

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
