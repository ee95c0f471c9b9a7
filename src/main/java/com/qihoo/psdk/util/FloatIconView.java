/*
 * Builds the content of the floating window: a frame holding a horizontal row with the host
 * application's launcher icon on the left and the configured text on the right. If building the
 * row fails, the failure is logged and the frame is returned empty.
 */
package com.qihoo.psdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.psdk.local.FloatConfig;

public final class FloatIconView extends FrameLayout {
	Bitmap icon = null;
	FloatConfig config = null;
	String payload = "";
	public FloatIconView(Context context, FloatConfig config, String payload) {
		super(context);
		this.config = config;
		this.payload = payload;
		// With a null context no children are added and the frame stays empty.
		if (context != null) {
			FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 140.0f), DensityUtil.dpToPx(context, 70.0f), Gravity.LEFT + Gravity.TOP);
			setLayoutParams(viewParams);
			// Being clickable makes the frame consume the down event, so FloatManager's touch
			// listener, which returns false, still gets the later move and up events of the same
			// gesture.
			setClickable(true);
			View subView = createContentView(context);
			addView(subView);
		}
	}

	private View createContentView(Context context) {
		FrameLayout retView = new FrameLayout(context);
		FrameLayout.LayoutParams curParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		retView.setLayoutParams(curParams);
		try {
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
			ImageButton leftView = new ImageButton(context);
			// The icon button does not take clicks, so touches on it fall through to the outer
			// frame and its listener.
			leftView.setClickable(false);
			leftView.setBackgroundColor(Color.parseColor("#00000000"));
			LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 70.0f),LayoutParams.MATCH_PARENT);
			leftLayoutParams.gravity = Gravity.LEFT;
			leftLayoutParams.bottomMargin = 0;
			leftLayoutParams.topMargin = 0;
			leftLayoutParams.leftMargin = 0;
			leftLayoutParams.rightMargin = 0;
			leftView.setLayoutParams(leftLayoutParams);
			leftView.setPadding(0, 0, 0, 0);
			leftView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Shows the host package's own launcher icon, looked up through the package manager. A
			// failed lookup is handled by the catch below.
			leftView.setImageResource(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.icon);
			ll.addView(leftView);
			TextView rightView = new TextView(context);
			LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rightLayoutParams.gravity= Gravity.CENTER;
			rightView.setLayoutParams(rightLayoutParams);
			rightView.setText(config.text);
			rightView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// A red component of -1 means no color was configured, so the text falls back to
			// white. Otherwise the three configured components are used as they are.
			if (-1 == config.textColorR) {
				rightView.setTextColor(Color.rgb(255, 255, 255));
			} else {
				rightView.setTextColor(Color.rgb(config.textColorR,config.textColorG, config.textColorB));
			}
			ll.addView(rightView);
			retView.addView(ll);
		} catch (Exception e) {
			LogUtils.logException("QFloatLayout", e);
		} catch (Error e) {
			LogUtils.logError("QFloatLayout", e);
		}
		return retView;
	}
}
