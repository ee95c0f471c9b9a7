/*
 * Pattern screen with two modes, chosen by the isSetGraphPwd extra. In set mode the user draws a
 * pattern, presses next, draws again and presses confirm; when drawnPattern equals firstPattern,
 * NinePointViewSettings.savePassword stores it. In verify mode the stored current_pwd value is
 * decrypted into savedPattern and the bottom bar is hidden. patternListener is built with this
 * activity and attached to patternView in onCreate. firstPattern and drawnPattern are
 * package-visible, and the code here only clears them, never fills them.
 */
package com.milalix.locker.clientapp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.locker.R;
import com.milalix.locker.common.util.DesUtils;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.common.util.TopBarActivity;
import com.milalix.locker.screenlocker.NinePointViewSettings;
import com.milalix.locker.screenlocker.OnDigitListener;

/**
 * 图案密码界面
 */
public class SetPatternLockActivity extends TopBarActivity implements View.OnClickListener {
	NinePointViewSettings patternView;
	TextView tipText;
	Button cancelButton, nextButton;

	OnDigitListener patternListener = new PatternLockListener(this);
	String firstPattern = "", drawnPattern = "", savedPattern = "";
	/**
	 * Set-mode stage flag: true until the first next press and never set back afterwards.
	 */
	boolean isFirstDraw = true;

	boolean isSetGraphPwd;
	private RelativeLayout bottomBar;

	/**
	 * Sets the content view, looks up the views and attaches the pattern
	 * listener.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.set_pattern_pwd);

		isSetGraphPwd = getIntent().getBooleanExtra("isSetGraphPwd", false);

		initTopBar(R.string.setting_type_pattern, null);
		
		patternView = (NinePointViewSettings) findViewById(R.id.pattern_view);
		tipText = (TextView) findViewById(R.id.set_pattern_tip);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		nextButton = (Button) findViewById(R.id.next_button);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);

		patternView.setListener(patternListener);

		if (isSetGraphPwd) {
			tipText.setText(getString(R.string.set_pattern_draw));
			nextButton.setEnabled(false);
			// The buttons get listeners only in set mode; in verify mode the bar that holds them
			// is hidden.
			cancelButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
		} else {
			tipText.setText(getString(R.string.set_pattern_input));
        	String srcString = PrefsHelper.getString("current_pwd", "");
        	String desString = DesUtils.decrypt("CHANGE_ME_SECRET",srcString);
	    	// An empty decrypted value leaves savedPattern at its initial empty string.
	    	if(desString.equals("")){
	    	}else{
	    		savedPattern = desString;
	    	}
			bottomBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_button:
			// The first press clears the drawing and moves to the confirm stage without checking
			// what was drawn.
			if (isFirstDraw) {
				patternView.disableTouchAndReset();
				isFirstDraw = false;
				tipText.setText(getString(R.string.set_pattern_draw_again));
				nextButton.setText(getString(R.string.confirm));
				cancelButton.setText(getString(R.string.cancle));
			} else {
				// On a mismatch nothing happens, and the user stays in the confirm stage.
				if (drawnPattern.equals(firstPattern)) {
					NinePointViewSettings.savePassword(drawnPattern);
					Toast.makeText(this, getString(R.string.set_pattern_success), Toast.LENGTH_LONG).show();
					Log.d("SetPatternLockActivity", "  the pattern is set successfully!");
					finish();
				}
			}
			break;
		case R.id.cancel_button:
			// In the first stage with a pattern already held, cancel acts as redraw: it clears
			// firstPattern and disables next. Otherwise it closes the screen.
			if (isFirstDraw && !firstPattern.equals("")) {
				patternView.disableTouchAndReset();
				cancelButton.setText(getString(R.string.cancle));
				tipText.setText(getString(R.string.set_pattern_draw));
					firstPattern = "";
					nextButton.setEnabled(false);
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
