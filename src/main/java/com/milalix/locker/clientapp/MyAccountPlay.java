/*
 * Shows the user's credit score: onCreate starts a MyCredits load with a PlayLoadCallback, and
 * showCredits closes any loading dialog and writes the score or a placeholder into scoreText.
 */
package com.milalix.locker.clientapp;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.bean.MyCredits;
import com.milalix.locker.common.util.TopBarActivity;

public class MyAccountPlay extends TopBarActivity {

	TextView scoreText;

	BaseResult pendingResult = null;

	Dialog loadingDialog;

	Handler handler = new PlayHandler(this);

	/**
	 * 显示积分，结果无效时显示"---"
	 */
	final void showCredits(BaseResult result) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// States 0 and -203 are both accepted; the score is shown only if moreJF is non-empty and
		// all digits, so e.g. "120" is shown while "12a" gives the placeholder.
		if (result != null
				&& (result.getStateId() == 0 || result.getStateId() == -203)
				&& result instanceof MyCredits) {
			MyCredits credits = (MyCredits) result;
			String score = credits.moreJF != null
					&& !credits.moreJF.equals("")
					&& credits.moreJF.matches("^[0-9]*$") ? credits.moreJF
					: "---";
			scoreText.setText(score);
		} else {
			scoreText.setText("---");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account_play);
		initTopBar(R.string.how_get_credit, null);

		scoreText = (TextView) findViewById(R.id.my_account_play_score);
		MyCredits credit = new MyCredits();
		credit.loadMyCredits(this, new PlayLoadCallback(this));

	}

}
