/*
 * Shows one draggable floating icon in a system alert window and turns a tap on it into a launch
 * of QStatActivity. show reuses one static manager: it removes any icon already shown, sizes and
 * places the window, starts a timer whose task posts to FloatHandler, and adds a FloatIconView
 * with this manager as its touch listener. Dragging moves the window, and the end of a drag picks
 * the nearer edge. The handler then slides the window to that edge on each timer tick. reset runs
 * before a repeated show, after a failed show and on a tap; it saves the position, stops the timer
 * and removes the view.
 */
package com.qihoo.psdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.qihoo.psdk.app.QStatActivity;
import com.qihoo.psdk.local.FloatConfig;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public final class FloatManager implements OnTouchListener {
	private Context 		context 		= null;
	private FloatConfig 	config			= null;
	private String			payload			= "";
	WindowManager 			windowManager	= null;
	Point 					screenSize 		= new Point();
	View 					floatView		= null;
	LayoutParams 			layoutParams 	= null;
	/**
	 * Half of 10 dp in pixels, for example 15 px at density 3. A docked window rests this far past
	 * the screen edge.
	 */
	int						edgeOffset		= 0;
	/**
	 * Position saved by reset so the next show puts the icon back where it was.
	 */
	private Point			lastPosition	= null;
	/**
	 * 11 docks left and 12 docks right, and FloatHandler animates both. 40 marks a drag in
	 * progress, which stops that animation.
	 */
	int						dockSide		= 11;
	private long			lastMoveTime	= 0;
	private long			lastHideTime	= 0;
	private float			scale			= 1.f;
	private long			lastSnapTime	= 0;
	private boolean			docked			= false;
	private boolean			snapEnabled		= true;
	
    private long 	downTime 		= 0;
    private TouchPoint downPoint 	= new TouchPoint();
    private TouchPoint movePoint 	= new TouchPoint();
    private Timer			timer			= null;
    private TimerTask		timerTask		= null;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the manager, so the
     * timer's window updates run on that thread.
     */
    Handler					handler			= new FloatHandler(this);
    /** The manager of the icon, kept across shows so that a new show replaces its window. */
    private static FloatManager	current		= null;
	
	/**
	 * Instances are only made through show, which makes one and then reuses it.
	 */
	private FloatManager(Context context, FloatConfig config, String payload) {
		this.context = context;
		this.config = config;
		this.payload = payload;
	}
	
	/**
	 * Tears down the shown icon but keeps its position. show rebuilds every field nulled here,
	 * including the screen size point.
	 */
	private void reset() {
		try {
			if (null != this.layoutParams) {
				if(null == lastPosition){ 
					lastPosition = new Point(); 
				}
				lastPosition.x = layoutParams.x; 
				lastPosition.y = layoutParams.y;
			}
			
			// A cancelled Timer cannot be scheduled again, so the timer and its task are both
			// dropped below and show creates new ones.
			if(null != timer) {
				timer.cancel();
			}
			
			if (null != floatView) {
				windowManager.removeView(floatView);
			}
			
			floatView = null;
			layoutParams	= null;
			windowManager	= null;
			screenSize		= null; 
			timer			= null;
			timerTask		= null;
			
			docked			= false;
			snapEnabled		= true;
			lastMoveTime	= 0;
			lastHideTime	= 0;
			lastSnapTime	= 0;
		} catch (Exception e) {
			LogUtils.logException("QFloatMgr", e);
		} catch (Error e) {
			LogUtils.logError("QFloatMgr", e);
		}
	}
	
	/**
	 * The newest context, config and payload overwrite the stored ones before any view is built.
	 */
	public static void show(Context context, FloatConfig config, String payload) {
		try {
			FloatManager fm = null == current ? new FloatManager(context, config, payload) : current;
			current = fm;
			fm.context = context;
			fm.config = config;
			fm.payload = payload;
			try {
				if (null != fm.floatView) {
					fm.reset();
				}
				
				// Example: 10 dp at density 3 is 30 px, halved to 15.
				fm.edgeOffset = DensityUtil.dpToPx(context, 10.0f) / 2;
				DisplayMetrics dm = new DisplayMetrics();
				dm = context.getResources().getDisplayMetrics();
				if(null == fm.screenSize){ 
					fm.screenSize = new Point();
				}
				
				fm.screenSize.x = dm.widthPixels; 
				fm.screenSize.y = dm.heightPixels;
				fm.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
				fm.layoutParams = new LayoutParams(
						   LayoutParams.MATCH_PARENT,
						   LayoutParams.MATCH_PARENT, 
						   LayoutParams.TYPE_SYSTEM_ALERT,
						   LayoutParams.FLAG_NOT_FOCUSABLE
						   | LayoutParams.FLAG_NOT_TOUCH_MODAL
						   | LayoutParams.FLAG_LAYOUT_NO_LIMITS,
						   -2);
				fm.layoutParams.gravity = Gravity.LEFT + Gravity.TOP;
				fm.layoutParams.x = 0;
				fm.layoutParams.y = 0;
			  		
				fm.layoutParams.format = 1;
				
				// Sizes are taken from the shorter screen side, so they match in portrait and
				// landscape. A negative width ratio selects half by a sixth of that side: a 1080
				// by 1920 screen gives 540 by 180.
				int screenWidth = dm.widthPixels;
				if (dm.widthPixels > dm.heightPixels) {
					screenWidth = dm.heightPixels;
				}
				
				if(config.widthRatio<0){
					fm.layoutParams.width = screenWidth/2;
					fm.layoutParams.height = screenWidth/6;
				}else{
					fm.layoutParams.width = (int)(screenWidth*config.widthRatio);
					fm.layoutParams.height = (int)(screenWidth*config.heightRatio);
				}
				
				// The first show starts at the top-left corner, pushed out by the edge offset.
				// Later shows reuse the saved position. A saved coordinate below minus the offset
				// or beyond the screen size falls back to that corner value.
				int nEdgeLimit = 0 - fm.edgeOffset;
				if(null == fm.lastPosition){
				fm.layoutParams.x = nEdgeLimit;
				fm.layoutParams.y = nEdgeLimit;
				}else{
					fm.layoutParams.x = fm.lastPosition.x;
					fm.layoutParams.y = fm.lastPosition.y;
				}
				if(fm.layoutParams.x < nEdgeLimit || fm.layoutParams.x > fm.screenSize.x){
					fm.layoutParams.x = nEdgeLimit;
				}
				if(fm.layoutParams.y < nEdgeLimit || fm.layoutParams.y > fm.screenSize.y){
					fm.layoutParams.y = nEdgeLimit;
				}
				
				// After one second the timer ticks every 30 ms, and each tick lets FloatHandler
				// move the window 20 px.
				if(null == fm.timerTask){
					fm.timerTask = new FloatTimerTask(fm);
				}
				
				if(null == fm.timer){
					fm.timer = new Timer();
					fm.timer.schedule(fm.timerTask, 1000, 30);
				}
				
				fm.floatView = new FloatIconView(context, config, payload);
				// The starting dock side depends on which half of the screen holds the window's
				// left edge: x 540 on a 1080 px screen docks left.
				if(fm.layoutParams.x <= fm.screenSize.x/2){
					fm.dockSide = 11;
				}else{
					fm.dockSide = 12;
				}
				
				// The window type needs overlay permission; a refused add is caught and logged
				// below, and its timer stopped.
				fm.windowManager.addView(fm.floatView,  fm.layoutParams);
				fm.floatView.setOnTouchListener(fm);
			} catch (Exception e) {
				LogUtils.logException("QFloatMgr", e);
				fm.floatView = null;
				fm.reset();
			} catch (Error e) {
				LogUtils.logError("QFloatMgr", e);
			}
		} catch ( Exception e) {
			LogUtils.logException("QFloatMgr", e);
		} catch (Error e) {
			LogUtils.logError("QFloatMgr", e);
		}
	}
	
	/**
	 * A gesture counts as a tap when it lasts at most 200 ms and moves at most 10 px on each axis.
	 * Down at (100,100) and up at (106,104) after 150 ms is a tap; the same after 250 ms is not.
	 * The time is measured against the current clock, not the event time.
	 */
	private static boolean isClick(long downTime, TouchPoint downPoint, TouchPoint upPoint) {
		long delta 		= System.currentTimeMillis() - downTime;
		float deltaX 	= Math.abs(upPoint.x - downPoint.x);
		float deltaY 	= Math.abs(upPoint.y - downPoint.y);
		
		if( delta <= 200 && deltaX <= 10 && deltaY <= 10) {
			return true;
		}
		
		return false;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:   {
				this.downTime 	= System.currentTimeMillis();
				this.downPoint.x 	= event.getRawX();
				this.downPoint.y 	= event.getRawY();
				this.movePoint.x 	= event.getRawX();
				this.movePoint.y 	= event.getRawY();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				this.movePoint.x = event.getRawX();
				this.movePoint.y = event.getRawY();
				final TouchPoint dp = this.downPoint, mp = this.movePoint;
				boolean isClick = isClick(this.downTime, dp, mp);
				// As soon as the gesture is no longer a tap, dock side 40 stops FloatHandler's
				// slide while the finger moves the window.
				if (!isClick) {
					this.dockSide = 40;
					int rx = (int)mp.x;
					int ry = (int)mp.y;
					// Before the first layout the view's size is zero, so the move is skipped.
					if (null == this.floatView || null == this.screenSize
					|| this.floatView.getHeight() <= 0 || this.floatView.getWidth() <= 0) {
						break;
					}
					
					int maxX = this.screenSize.x - this.floatView.getWidth();
					// The window is centred horizontally on the finger and lifted 1.2 heights
					// above it: a finger at (500,800) with a 200 by 100 view gives x 400, y 680. x
					// is then kept on screen, and y is kept between minus the edge offset and the
					// screen height.
					this.layoutParams.x = rx - this.floatView.getWidth() / 2;
					this.layoutParams.y = ry - (int)(this.floatView.getHeight() * 1.2f);
					if (this.layoutParams.x > maxX) {
						this.layoutParams.x = maxX;
					} else if(this.layoutParams.x < 0){
						this.layoutParams.x = 0;
					}
					if(this.layoutParams.y > this.screenSize.y) {
						this.layoutParams.y = this.screenSize.y;
					} else if (this.layoutParams.y < 0 - this.edgeOffset) {
						this.layoutParams.y = 0 - this.edgeOffset;
					}
	
					this.windowManager.updateViewLayout(this.floatView, this.layoutParams);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				this.movePoint.x 		= event.getRawX();
				this.movePoint.y 		= event.getRawY();
				boolean isClick = isClick(this.downTime, this.downPoint, this.movePoint);
				// A tap removes the icon through reset, which saves its position, and then starts
				// the activity with the config's fields as extras.
				if(isClick) {
					try {
						LogUtils.logDebug("QFloatMgr", "doIconClick");
						reset();
						Intent fastAppIntent 	= new Intent(context, QStatActivity.class);
						String msgId 			= MsgIdUtil.generate(this.payload );
						Random generator 		= new Random();
						// A negative random id is negated.
						int notifyId 			= generator.nextInt();
						if (0 > notifyId) {
							notifyId = -notifyId;
						}
						
						fastAppIntent.putExtra("url", this.config.url);
						fastAppIntent.putExtra("activity", this.config.activity);
						fastAppIntent.putExtra("application", this.config.application);
						fastAppIntent.putExtra("msgId",  msgId );
						if (!TextUtils.isEmpty(this.config.custom))
							fastAppIntent.putExtra("custom", this.config.custom);
						fastAppIntent.putExtra("app", this.config.app);
						fastAppIntent.putExtra("notifyId", notifyId);
						// This flag is required to start an activity from a context that may not
						// be an activity.
						fastAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity( fastAppIntent );
					} catch ( Exception e ) {
						LogUtils.logException("QFloatMgr", e);
					} catch (Error e) {
						LogUtils.logError("QFloatMgr", e);
					}
				} else {
					// After a drag, the nearer edge becomes the dock side and the timer then
					// slides the window there. Example: screen 1080, width 200, x 500 leaves a
					// right gap of 380, and since 500 is more than 380 the window docks right. An
					// ended gesture that never dragged keeps its current side.
					if (this.dockSide == 40
					&& null != this.layoutParams
					&& null != this.floatView
					&& null != this.screenSize
					&& this.dockSide == 40) {
						int w = this.floatView.getWidth();
						int maxX = this.screenSize.x - w;
						int minEdgeX = 0 - this.edgeOffset;
						int maxEdgeX = maxX + this.edgeOffset;
						if (layoutParams.x == minEdgeX) {
							this.dockSide = 11;
						} else if (layoutParams.x == maxEdgeX) {
							this.dockSide = 12;
						} else {
							int curX = this.layoutParams.x;
							int centerX = this.screenSize.x - curX - w;
							this.dockSide = 11;
							if (curX > centerX) {
								this.dockSide = 12;
							}
						}
					}
				}
				
				// With downTime at 0, a later move without a new down is never counted as a tap.
				this.movePoint.x  = this.movePoint.y = 0;
				this.downTime 	= 0;
				this.downPoint.x 	= this.downPoint.y = 0;
				break;
			}
			// Outside touches and extra pointers are ignored.
			case MotionEvent.ACTION_OUTSIDE:   
				break;   
			case MotionEvent.ACTION_POINTER_DOWN:   
				break;   
			case MotionEvent.ACTION_POINTER_UP:   
				break;   
		}
	
		return false;
	}
}
