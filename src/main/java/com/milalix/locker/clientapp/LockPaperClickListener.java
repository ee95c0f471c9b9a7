/*
 * Routes a click on "change" to the static dialog that asks where the new lock paper comes from.
 */
package com.milalix.locker.clientapp;

import android.view.View;

/** "Change" asks where the new lock paper comes from. */
final class LockPaperClickListener implements View.OnClickListener {
	final MoreFragmentSetLockPaper paper;

	LockPaperClickListener(MoreFragmentSetLockPaper paper) {
		this.paper = paper;
	}

	@Override
	public final void onClick(View v) {
		MoreFragmentSetLockPaper.createPictureSourceDialog(paper);
	}
}
