/*
 * A ListView with a header the user drags down to request a refresh. initHeader measures the
 * header once and hides it with a negative top padding equal to its height. onTouchEvent then runs
 * a state machine on the drag distance divided by 3: state 3 is idle, 1 is pulling below the
 * threshold, 0 is past it, and 2 is refreshing. updateHeaderView redraws the arrow, progress bar
 * and text for each state. Pulling starts only when onScroll reports item 0 at the top, and only
 * after setOnRefreshListener is called. A release in state 0 calls the listener's onDone, and the
 * caller must call onRefreshComplete to return to state 3.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milalix.locker.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyPullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private LinearLayout headerView;//头部
	private ProgressBar progressBar;//刷新进度
	private ImageView arrowImage;//箭头
	private TextView tipsText;//提示语
	private TextView lastUpdatedText;//更新时间文字
	private int headerWidth;
	private int headerHeight;
	/**
	 * Kept up to date by onScroll; a pull may begin only while this is 0.
	 */
	private int firstVisibleItem;
	/**
	 * Refresh state: 0 past threshold, 1 pulling, 2 refreshing, 3 idle; states 2 and 4 make
	 * touches ignore the pull.
	 */
	private int state;
	private boolean refreshEnabled;
	/**
	 * True from the moment a pull is armed at the top until ACTION_UP.
	 */
	private boolean pulling;
	/**
	 * Set when the arrow has rotated up on entering state 0, so going back to state 1 plays
	 * rotateDown exactly once.
	 */
	private boolean flipped;
	private float lastX;
	private float lastY;
	/**
	 * Sums of absolute movement since ACTION_DOWN, used only to tell horizontal gestures from
	 * vertical ones.
	 */
	private float totalDx;
	private float totalDy;
	/**
	 * Y position where the pull started; drag distance is measured from here.
	 */
	private int startY;
	private RotateAnimation rotateUp;
	private RotateAnimation rotateDown;
	private CompletionCallback refreshListener;
	private LayoutInflater inflater;

	/**
	 * 获取实例1
	 */
	public MyPullToRefreshListView(Context context) {
		super(context);
		initHeader(context);
	}

	/**
	 * 获取实例2
	 */
	public MyPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	/**
	 * The header has no parent yet, so it is measured by hand to learn its natural height. That
	 * height sets both the hidden padding and the pull threshold.
	 */
	private void initHeader(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.headerView = ((LinearLayout) this.inflater.inflate(R.layout.mypull_to_refresh_header, null));
		this.arrowImage = ((ImageView) this.headerView.findViewById(R.id.head_arrowImageView));
		this.arrowImage.setMinimumWidth(70);
		this.arrowImage.setMinimumHeight(50);
		this.progressBar = ((ProgressBar) this.headerView.findViewById(R.id.head_progressBar));
		this.tipsText = ((TextView) this.headerView.findViewById(R.id.head_tipsTextView));
		this.lastUpdatedText = ((TextView) this.headerView.findViewById(R.id.head_lastUpdatedTextView));
		View header = this.headerView;
		ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int childHeightSpec = layoutParams.height;
		if (childHeightSpec > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(childHeightSpec, View.MeasureSpec.EXACTLY);
		}
		else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		header.measure(childWidthSpec, childHeightSpec);
		this.headerHeight = this.headerView.getMeasuredHeight();
		this.headerWidth = this.headerView.getMeasuredWidth();
		// A top padding of minus the height pushes the header fully above the list; for example, a
		// 60px header gets -60.
		this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
		this.headerView.invalidate();
		// Added with null data and isSelectable false, so the header cannot be clicked as a list
		// item.
		this.addHeaderView(this.headerView, null, false);
		this.setOnScrollListener(this);
		// Type 1 with 0.5 rotates about the arrow's own centre. setFillAfter keeps the arrow in
		// its end orientation after the animation.
		this.rotateUp = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
		this.rotateUp.setInterpolator(new LinearInterpolator());
		this.rotateUp.setDuration(250L);
		this.rotateUp.setFillAfter(true);
		this.rotateDown = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
		this.rotateDown.setInterpolator(new LinearInterpolator());
		this.rotateDown.setDuration(200L);
		this.rotateDown.setFillAfter(true);
		// Starts idle and ignores pulls until a listener is set.
		this.state = 3;
		this.refreshEnabled = false;
	}

	/**
	 * States 2 and 3 also set the header padding: 0 shows it fully and minus the height hides it.
	 * In states 0 and 1, onTouchEvent owns the padding.
	 */
	private void updateHeaderView() {
		switch (state) {
		case 0:
			this.arrowImage.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.GONE);
			this.tipsText.setVisibility(View.VISIBLE);
			this.lastUpdatedText.setVisibility(View.VISIBLE);
			this.arrowImage.clearAnimation();
			this.arrowImage.startAnimation(this.rotateUp);
			this.tipsText.setText("松开刷新");
			break;
		case 1:
			this.progressBar.setVisibility(View.GONE);
			this.tipsText.setVisibility(View.VISIBLE);
			this.lastUpdatedText.setVisibility(View.VISIBLE);
			this.arrowImage.clearAnimation();
			this.arrowImage.setVisibility(View.VISIBLE);
			// rotateDown plays only when coming back from state 0, so an ordinary pull does not
			// spin the arrow.
			if (flipped) {
				MyPullToRefreshListView deadThis = MyPullToRefreshListView.this;
				deadThis.flipped = false;
				this.arrowImage.clearAnimation();
				this.arrowImage.startAnimation(this.rotateDown);
			}
			this.tipsText.setText("下拉刷新");
			break;
		case 2:
			this.headerView.setPadding(0, 0, 0, 0);
			this.progressBar.setVisibility(View.VISIBLE);
			this.arrowImage.clearAnimation();
			this.arrowImage.setVisibility(View.GONE);
			this.tipsText.setText("正在刷新...");
			this.lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		case 3:
			this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
			this.progressBar.setVisibility(View.GONE);
			this.arrowImage.clearAnimation();
			this.arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			this.tipsText.setText("下拉刷新");
			this.lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns to idle, hides the header, and stamps the current local time on the header.
	 */
	public final void onRefreshComplete() {
		this.state = 3;
		SimpleDateFormat time = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String str = time.format(new Date());
		this.lastUpdatedText.setText("最近更新:" + str);
		updateHeaderView();
	}

	/**
	 * Stamps the time before setting the adapter so the header shows a last-updated text from the
	 * start.
	 */
	public final void setAdapterWithTime(BaseAdapter adapter) {
		SimpleDateFormat time = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String str = time.format(new Date());
		this.lastUpdatedText.setText("最近更新:" + str);
		super.setAdapter(adapter);
	}

	public final void setOnRefreshListener(CompletionCallback listener) {
		this.refreshListener = listener;
		this.refreshEnabled = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			totalDx = 0.0f;
			totalDy = 0.0f;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = event.getX();
			float currentY = event.getY();
			float deltaX = Math.abs(currentX - lastX);
			float deltaY = Math.abs(currentY - lastY);
			this.totalDx = (deltaX + this.totalDx);
			this.totalDy = (deltaY + this.totalDy);
			this.lastX = currentX;
			this.lastY = currentY;
			if (this.totalDx > this.totalDy) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Arms a pull only when the first item is visible and no pull is already running.
				if ((this.firstVisibleItem != 0) || (this.pulling)) {
					break;
				}
				this.pulling = true;
				this.startY = ((int) event.getY());
				break;
				
			case MotionEvent.ACTION_UP:
				// A release during refresh changes nothing. A short pull (state 1) snaps back to
				// idle; a pull past the threshold (state 0) starts the refresh and calls onDone.
				// The state 1 check runs first and sets state 3, so at most one branch fires.
				if ((this.state != 2) && (this.state != 4)) {
					if (this.state == 1) {
						this.state = 3;
						updateHeaderView();
					}
					if (this.state == 0) {
						this.state = 2;
						updateHeaderView();
						if (this.refreshListener != null) {
							refreshListener.onDone();
						}
					}
				}
				this.pulling = false;
				this.flipped = false;
				break;
				
			case MotionEvent.ACTION_MOVE:
				int currentY = (int) event.getY();
				// Lets a pull begin mid-gesture if the list reached the top while the finger was
				// moving.
				if ((!this.pulling) && (this.firstVisibleItem == 0)) {
					this.pulling = true;
					this.startY = currentY;
				}
				if ((this.state == 2) || (!this.pulling) || (this.state == 4)) {
					break;
				}
				if (this.state == 0) {
					// Keeps the list pinned at the top while the header is being pulled.
					setSelection(0);
					// Dropping back below the threshold returns to state 1; moving to or above the
					// start point returns to idle.
					if (((currentY - this.startY) / 3 < this.headerHeight)
							&& (currentY - this.startY > 0)) {
						this.state = 1;
						updateHeaderView();
					} else if (currentY - this.startY <= 0) {
						this.state = 3;
						updateHeaderView();
					}
				}
				if (this.state == 1) {
					setSelection(0);
					// Threshold: distance/3 (integer division) at least headerHeight. With a 60px
					// header, a 180px drag gives 60 and enters state 0; a 150px drag gives 50 and
					// stays in state 1.
					if ((currentY - this.startY) / 3 >= this.headerHeight) {
						this.state = 0;
						this.flipped = true;
						updateHeaderView();
					} else if (currentY - this.startY <= 0) {
						this.state = 3;
						updateHeaderView();
					}
				}
				// Any downward move from idle starts a pull.
				if ((this.state == 3) && (currentY - this.startY > 0)) {
					this.state = 1;
					updateHeaderView();
				}
				if (this.state == 1) {
					// The header slides in with the finger: a 150px drag on a 60px header gives
					// padding -60+50 = -10.
					MyPullToRefreshListView.this.headerView.setPadding(0, -1
							* this.headerHeight
							+ (currentY - this.startY) / 3, 0, 0);
				}
				if (this.state != 0){
					break;
				}
				// Past the threshold the padding goes positive: a 240px drag gives 80-60 = 20px of
				// space above the header.
				MyPullToRefreshListView.this.headerView.setPadding(0, (currentY - this.startY) / 3 - this.headerHeight, 0, 0);
				break;
			}
		}
		// Always passed on, so the list still scrolls normally under the pull handling.
		return super.onTouchEvent(event);
	}
	
}
