/*
 * Base activity for screens with the shared top bar. A subclass sets a layout containing the m_c_
 * views, then calls initTopBar to fill the title and right view and attach click listeners. Each
 * click listener is given this activity. back() only finishes and can be overridden.
 */
package com.milalix.locker.common.util;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.locker.R;

public abstract class TopBarActivity extends FragmentActivity{
	
	
	public TextView title;
	public LinearLayout backLayout;
	public View backView;
	public View rightView;
	

	public void back() {
		finish();
	}

	
	@SuppressLint("NewApi")
	public final void initTopBar(Object left, Object right) {
		title = (TextView) findViewById(R.id.m_c_title);
		backLayout = (LinearLayout) findViewById(R.id.m_c_back_ll);
		backView =  findViewById(R.id.m_c_back);
		rightView =  findViewById(R.id.m_c_right);
		if (left != null) {
			if (left instanceof String) {
				title.setText((String) left);
			} else if (left instanceof Integer) {
				title.setText((Integer) left);
			}
		}
		if (rightView instanceof ImageView) {
			if (right == null)
				rightView.setVisibility(View.GONE);
			else
				((ImageView) rightView).setImageResource((Integer) right);
		} else if (right != null) {
			rightView.setVisibility(View.VISIBLE);
			if (right instanceof Drawable) {
				rightView.setBackgroundDrawable((Drawable) right);
			} else if (right instanceof Integer) {
				rightView.setBackgroundResource((Integer) right);
			}
		}
		backLayout.setOnClickListener(new TopBarBackClickListener(this));
		backView.setOnClickListener(new TopBarCloseClickListener(this));
		rightView.setOnClickListener(new TopBarRightClickListener(this));
	}

	
	public void onBarCreated(){
		
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		com.baidu.mobstat.f.b(this);

	}

	
	@Override
	protected void onResume() {
		super.onResume();
		com.baidu.mobstat.f.a(this);

	}
	
	

}
