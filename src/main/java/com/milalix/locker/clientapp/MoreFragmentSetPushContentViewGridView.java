/*
 * A GridView that never scrolls by itself: it measures with an AT_MOST height so it grows to show
 * every row, leaving an enclosing scroll view to do the scrolling.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MoreFragmentSetPushContentViewGridView extends GridView{

	public MoreFragmentSetPushContentViewGridView(Context context) {
		super(context);
	}

	public MoreFragmentSetPushContentViewGridView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public MoreFragmentSetPushContentViewGridView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 // Shifted right by two because a measure spec keeps its mode in the top two bits.
		 int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, 
                 MeasureSpec.AT_MOST);  
       //重新计算控件的高、宽  
       super.onMeasure(widthMeasureSpec, expandSpec); 
	}

}
