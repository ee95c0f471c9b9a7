/*
 * Click listener whose only effect is calling finish on BannerDetailBigPic.
 */
package com.milalix.locker.picdetail;

import android.view.View;

/** A tap on the big picture closes it. */
final class BigPicClickListener implements View.OnClickListener {
	final BannerDetailBigPic activity;

	BigPicClickListener(BannerDetailBigPic activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
