/*
 * Lock-screen clock that inflates locker_clock_view into itself. It shows hours and minutes as
 * four digit images, plus weekday and month-day text, a title and a credit badge. While attached
 * it registers a ClockReceiver for time tick, time change and timezone change broadcasts and a
 * TimeChangeObserver on system settings. Both are built with this view and are removed on detach.
 * moveBy, startScroll and resetScroll move the content horizontally through the public scroller.
 */
package com.milalix.locker.screenlocker;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.milalix.locker.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ClockView extends LinearLayout {

	/**
	 * Indexed by DAY_OF_WEEK minus one, so Sunday (Calendar value 1) maps to index 0.
	 */
	private static int weekdayResIds[];
	private static String digitStrings[];
	private Context context;
	private View creditContainer;
	private ImageView creditBackground;
	private TextView creditText;

	private ImageView hourTensView, hourOnesView, minuteTensView,
			minuteOnesView;

	private TextView weekText;
	private TextView dateText;
	private Calendar calendar;

	static {
		weekdayResIds = (new int[] { R.string.view_sunday,
				R.string.view_monday, R.string.view_tuesday,
				R.string.view_wednesday, R.string.view_thursday,
				R.string.view_friday, R.string.view_saturday });
		digitStrings = (new String[] { "1", "2", "3", "4", "5", "6", "7", "8",
				"9", "0" });
	}

	private Handler handler;
	/**
	 * The index equals the digit, so digitDrawableIds[7] is the image for 7.
	 */
	private int digitDrawableIds[];
	private SimpleDateFormat dateFormat;
	private ClockReceiver timeReceiver;
	private TimeChangeObserver timeObserver;

	/**
	 * datePattern and hourFormat are the defaults onAttachedToWindow passes to updateTime. An
	 * hourFormat of 1 keeps 24-hour time.
	 */
	String datePattern;
	int hourFormat;

	public ClockView(Context context) {
		this(context, null);
	}

	public ClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler();
		datePattern = "yyyy-MM-dd";
		dateFormat = new SimpleDateFormat();
		calendar = Calendar.getInstance();
		hourFormat = 1;
		digitDrawableIds = (new int[] { R.drawable.time_0, R.drawable.time_1,
				R.drawable.time_2, R.drawable.time_3, R.drawable.time_4,
				R.drawable.time_5, R.drawable.time_6, R.drawable.time_7,
				R.drawable.time_8, R.drawable.time_9 });
		scrollX = 0;
		scrollY = 1;
		this.context = context;
		scroller = new Scroller(context);
		// Because this view is passed as root, the inflated layout is attached to it and inflate
		// returns this view itself, which makes the LinearLayout cast hold.
		root = (LinearLayout) inflate(context, R.layout.locker_clock_view, this);
		hourTensView = (ImageView) root.findViewById(R.id.time_hour_0);
		hourOnesView = (ImageView) root.findViewById(R.id.time_hour_1);
		minuteTensView = (ImageView) root.findViewById(R.id.time_minute_0);
		minuteOnesView = (ImageView) root.findViewById(R.id.time_minute_1);
		dateText = (TextView) root.findViewById(R.id.tv_date);
		weekText = (TextView) root.findViewById(R.id.tv_week);
		titleText = (TextView) root.findViewById(R.id.tv_detail_title);
		creditText = (TextView) root.findViewById(R.id.tv_detail_credit);
		creditContainer = root.findViewById(R.id.tv_detail_shower);
		creditBackground = (ImageView) root
				.findViewById(R.id.tv_detail_credit_bg);
		// The observer and receiver are created once here but are registered only while the view
		// is attached.
		timeObserver = new TimeChangeObserver(this, handler);
		timeReceiver = new ClockReceiver(this);

	}

	private LinearLayout root;
	private TextView titleText;
	private int scrollX, scrollY;
	public Scroller scroller;

	public final void moveBy(int dx) {
		scrollBy(dx, 0);
	}

	public final void startScroll(int dx) {
		// Only starts the scroller computing offsets from 0 to dx; the call itself does not move
		// the view.
		this.scroller.startScroll(0, 0, dx, 0);
	}

	public final void resetScroll() {
		// Returns the content to the origin, dropping any offsets accumulated by moveBy.
		scrollTo(0, 0);
	}

	public final void clearReceiverAbort() {
		if (timeReceiver != null) {
			timeReceiver.clearAbortBroadcast();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			IntentFilter intentfilter = new IntentFilter();
			intentfilter.addAction(Intent.ACTION_TIME_TICK);
			intentfilter.addAction(Intent.ACTION_TIME_CHANGED);
			intentfilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			context.registerReceiver(timeReceiver, intentfilter);
			// Drawing the time immediately avoids waiting up to a minute for the first
			// ACTION_TIME_TICK.
			updateTime(datePattern, hourFormat);
			// With notifyForDescendants set to true, a change to any system setting row notifies
			// the observer.
			context.getContentResolver().registerContentObserver(
					android.provider.Settings.System.CONTENT_URI, true,
					timeObserver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Undoes both registrations made in onAttachedToWindow; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		context.unregisterReceiver(timeReceiver);
		context.getContentResolver().unregisterContentObserver(timeObserver);
		super.onDetachedFromWindow();
	}

	public final void setTitle(String title) {
		if (title == null) {
			// A null title uses INVISIBLE and keeps its layout space, whereas a null credit
			// below uses GONE.
			titleText.setVisibility(View.INVISIBLE);
			return;
		} else {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(title);
			return;
		}
	}

	public final void setCredit(String credit) {
		if (credit == null) {
			creditContainer.setVisibility(View.GONE);
		} else {
			creditContainer.setVisibility(View.VISIBLE);
			creditBackground.setImageResource(R.drawable.credit_normal);
			// Only a two-character credit shrinks the text to 10sp, so "15" shows as "+15" at that
			// size. Other lengths keep the current size.
			if (credit != null && credit.length() == 2)
				creditText.setTextSize(10F);
			creditText.setText((new StringBuilder("+")).append(credit).toString());
		}
	}

	public final void updateTime(String pattern, int hourFormat) {
		calendar.setTimeInMillis(System.currentTimeMillis());
		// HOUR_OF_DAY and MINUTE are both at most 59, so their tens digit stays within the 0 to 9
		// table.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Any hourFormat other than 1 folds afternoon hours: 15:07 gives 3, shown as digits 0 and
		// 3. Hours 0 and 12 are unchanged.
		if (hourFormat != 1 && hour > 12)
			hour -= 12;
		hourTensView.setImageResource(digitDrawableIds[hour / 10]);
		hourOnesView.setImageResource(digitDrawableIds[hour % 10]);
		int minute = calendar.get(Calendar.MINUTE);
		minuteTensView.setImageResource(digitDrawableIds[minute / 10]);
		minuteOnesView.setImageResource(digitDrawableIds[minute % 10]);

		// DAY_OF_WEEK runs from 1 to 7, so this yields 0 to 6.
		int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		weekText.setText(weekdayResIds[weekday]);
		dateFormat.applyPattern(pattern);
		// Calendar.MONTH is zero-based, hence the plus one. The text ignores pattern and holds
		// only month and day with fixed suffix characters.
		dateText.setText((new StringBuilder(String.valueOf(1 + calendar
				.get(Calendar.MONTH)))).append("\u6708").append(calendar.get(Calendar.DAY_OF_MONTH))
				.append("\u65E5").toString());
		String alarmTime = android.provider.Settings.System.getString(
				getContext().getContentResolver(),
				"next_alarm_formatted");
		// Only a non-empty value made entirely of digits is parsed as epoch milliseconds.
		if (!TextUtils.isEmpty(alarmTime) && alarmTime.matches("\\d*")) {
			Date alarmDate = new Date(Long.parseLong(alarmTime));
			new SimpleDateFormat("EE hh:mm").format(alarmDate);
		}
	}

	public final void setCreditPressed(boolean pressed) {
		// Only acts while the badge is visible, which means setCredit last received a non-null
		// credit. Pressing swaps the background and hides the text.
		if (creditContainer.getVisibility() == View.VISIBLE) {
			if (pressed) {
				creditBackground.setImageResource(R.drawable.credit_pressed);
				creditText.setVisibility(View.GONE);
			} else {
				creditBackground.setImageResource(R.drawable.credit_normal);
				creditText.setVisibility(View.VISIBLE);
			}
		}
	}

}
