/*
 * Shows the full-screen lock screen, chooses its wallpaper and counts how it is used. refreshData
 * picks what to show, trying a scheduled timer entry from AdTimerDatabase first, then a
 * user-chosen default wallpaper, then an entry from AdCache, and stores the pick in currentItem.
 * showImage and applyBlurBackground draw it, with a shrunk, blurred copy built on a background
 * thread. When the user unlocks, handleUnlock records counters through recordClick and builds
 * launchIntent. launchAfterUnlock then either opens the launchIntent and finishes, or first sends
 * the user to LockScreenSecurityActivity, whose result comes back through onActivityResult.
 * Receivers registered in onCreate drive the screen and are removed in onDestroy.
 */
package com.milalix.locker.screenlocker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.milalix.locker.R;
import com.milalix.locker.clientapp.LockScreenSecurityActivity;
import com.milalix.locker.clientapp.MainTabHost;
import com.milalix.locker.common.MainApp;
import com.milalix.locker.common.ad.AdCache;
import com.milalix.locker.common.ad.AdTimerDatabase;
import com.milalix.locker.common.ad.LockInfo;
import com.milalix.locker.common.ad.LockTimerInfo;
import com.milalix.locker.common.ad.ToolDatabase;
import com.milalix.locker.common.image.ImageLoader;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.picdetail.BannerDetailPortalLevel2;
import com.milalix.locker.service.MyLockScreenService;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 锁屏Activity
 */
@SuppressLint("NewApi")
public class LockScreenActivity extends Activity implements View.OnTouchListener {
	/**
	 * Static flag that is true from onCreate until onDestroy, so other code can check whether a
	 * lock screen instance exists.
	 */
	public static boolean isShowing = false;
	LockScreenActivity activity = this;
	private BroadcastReceiver refreshReceiver;
	// 公共数据源
	private AdCache dataStore;
	/**
	 * Store of time-scheduled entries; refreshData asks it first, before falling back to
	 * dataStore.
	 */
	private AdTimerDatabase paperStore;


	// 根视图
	LockScreenView rootView;
	RootView animatingRoot;
	/**
	 * Only dismissed and cleared in hideGrid; showGrid re-runs its setup when this is null or not
	 * showing.
	 */
	private PopupWindow popupWindow;
	/**
	 * Only recycled in onDestroy; nothing in this class assigns it.
	 */
	private Bitmap cachedBitmap;
	private View rootContentView;

	// 宫格列表相关
	ToolbarAdapter gridAdapter;
	/**
	 * Started in onResume and stopped in onPause, so it is active only while the lock screen is in
	 * the foreground.
	 */
	private StatusBarCollapser statusMonitor;
	private ImageView thumbnailView;
	private GridView gridView;

	// Intent Stuff
	Intent launchIntent;

	// Receiver
	private BroadcastReceiver unlockReceiver;
	private BatteryReceiver batteryReceiver;

	/**
	 * Stays null in this class, so the overlay removal in onStop only runs if something else sets
	 * it.
	 */
	private OverlayView stopListener = null;

	// 当前的数据
	public Object currentItem;
	/**
	 * Full-size wallpaper view; blurView above it gets the blurred copy and fades in over it.
	 */
	ImageBanner backgroundView;
	ImageView blurView;

	/**
	 * When true, refreshData opens the tool grid if it finds nothing to show.
	 */
	Boolean gridPending = false;

	// 统计时用到的字符串数值
	String viewTitle = "";
	int flag;
	Vibrator vibrator;
	String imagePath; //当前显示图片的路径
	private Dialog dialog;

	/**
	 * Given to the root view in onCreate, so messages from the view come back to this activity.
	 */
	Handler handler = new LockScreenHandler(this);

	/**
	 * 对位图做半径为4的堆栈模糊，结果直接写回传入的位图
	 */
	private static Bitmap blurBitmap(Bitmap bitmap) {
		// Two passes over a packed ARGB int array: a horizontal pass writes each blurred channel
		// into reds, greens and blues, and a vertical pass blurs those and writes into pixels.
		// Only RGB is changed; the alpha of each pixel is kept. A 1-pixel-wide or 1-pixel-tall
		// bitmap still works because every index is clamped to widthMax or heightMax.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int widthMax = width - 1;
		int heightMax = height - 1;
		int size = width * height;
		int[] reds = new int[size];
		int[] greens = new int[size];
		int[] blues = new int[size];
		// Reused by both passes: in the first row or column it caches the index of the pixel that
		// enters the window, and later rows and columns read it back.
		int[] edges = new int[Math.max(width, height)];
		// The weights 1,2,3,4,5,4,3,2,1 add up to 25, so a channel sum is at most 255*25 = 6375. A
		// table of 6400 entries therefore covers every possible sum and avoids a division per
		// pixel.
		int[] divTable = new int[6400];
		for (int i = 0; i < 6400; i++) {
			divTable[i] = i / 25;
		}
		// Ring buffer of the 9 samples in the window (radius 4 on each side of the centre), with
		// one RGB triple per slot.
		int[][] stack = new int[9][3];
		int rowOffset = 0;
		int index = 0;
		// 横向模糊
		for (int y = 0; y < height; y++) {
			int redIn = 0;
			int greenIn = 0;
			int blueIn = 0;
			int redOut = 0;
			int greenOut = 0;
			int blueOut = 0;
			int redSum = 0;
			int greenSum = 0;
			int blueSum = 0;
			// Fills the window for the first pixel of the row. Indexes left of 0 are clamped to
			// column 0, so the edge pixel is repeated. The weight is 5-|i|: i=-4 gives 1 and i=0
			// gives 5. Samples with i>0 go into the "in" sums and the rest go into the "out" sums.
			for (int i = -4; i <= 4; i++) {
				int pixel = pixels[Math.min(widthMax, Math.max(i, 0)) + index];
				int[] entry = stack[i + 4];
				entry[0] = (0xff0000 & pixel) >> 16;
				entry[1] = (0xff00 & pixel) >> 8;
				entry[2] = pixel & 0xff;
				int weight = 5 - Math.abs(i);
				redSum += entry[0] * weight;
				greenSum += entry[1] * weight;
				blueSum += weight * entry[2];
				if (i > 0) {
					redIn += entry[0];
					greenIn += entry[1];
					blueIn += entry[2];
				} else {
					redOut += entry[0];
					greenOut += entry[1];
					blueOut += entry[2];
				}
			}
			// Slot 4 is the centre sample; stackPointer moves one slot per output pixel.
			int stackPointer = 4;
			for (int x = 0; x < width; x++) {
				// Writes the weighted average for column x. Sliding one step right then removes
				// the left half (out sums) once and adds the right half (in sums) once, which
				// keeps the triangular weights without recomputing all 9 samples.
				reds[index] = divTable[redSum];
				greens[index] = divTable[greenSum];
				blues[index] = divTable[blueSum];
				redSum -= redOut;
				greenSum -= greenOut;
				blueSum -= blueOut;
				// The slot 4 behind the centre holds the oldest sample; its values leave the out
				// sums and the slot is refilled with the pixel entering on the right.
				int[] entry = stack[(stackPointer - 4 + 9) % 9];
				redOut -= entry[0];
				greenOut -= entry[1];
				blueOut -= entry[2];
				if (y == 0) {
					// The entering pixel is x+5 columns ahead, clamped to the last column, e.g.
					// width 10, x=7 gives min(12,9)=9.
					edges[x] = Math.min(x + 4 + 1, widthMax);
				}
				int pixel = pixels[edges[x] + rowOffset];
				entry[0] = (0xff0000 & pixel) >> 16;
				entry[1] = (0xff00 & pixel) >> 8;
				entry[2] = pixel & 0xff;
				redIn += entry[0];
				greenIn += entry[1];
				blueIn += entry[2];
				redSum += redIn;
				greenSum += greenIn;
				blueSum += blueIn;
				// Once the centre advances, the new centre sample moves from the in side to the
				// out side of the window.
				stackPointer = (stackPointer + 1) % 9;
				entry = stack[stackPointer];
				redOut += entry[0];
				greenOut += entry[1];
				blueOut += entry[2];
				redIn -= entry[0];
				greenIn -= entry[1];
				blueIn -= entry[2];
				index++;
			}
			// rowOffset and index both move to the next row; index counts up inside the row, while
			// rowOffset stays fixed at the row start for reading the entering pixel.
			rowOffset += width;
		}
		// 纵向模糊
		for (int x = 0; x < width; x++) {
			int redIn = 0;
			int greenIn = 0;
			int blueIn = 0;
			int redOut = 0;
			int greenOut = 0;
			int blueOut = 0;
			int redSum = 0;
			int greenSum = 0;
			int blueSum = 0;
			// Starts four rows above the top. max(0,rowStart) clamps those reads to row 0,
			// repeating the top edge the same way the horizontal pass repeats the left edge.
			int rowStart = width * -4;
			for (int i = -4; i <= 4; i++) {
				int offset = Math.max(0, rowStart) + x;
				int[] entry = stack[i + 4];
				entry[0] = reds[offset];
				entry[1] = greens[offset];
				entry[2] = blues[offset];
				int weight = 5 - Math.abs(i);
				redSum += reds[offset] * weight;
				greenSum += greens[offset] * weight;
				blueSum += blues[offset] * weight;
				if (i > 0) {
					redIn += entry[0];
					greenIn += entry[1];
					blueIn += entry[2];
				} else {
					redOut += entry[0];
					greenOut += entry[1];
					blueOut += entry[2];
				}
				// Stops advancing at the last row, so a short bitmap reuses the bottom row instead
				// of reading past the array.
				if (i < heightMax) {
					rowStart += width;
				}
			}
			int stackPointer = 4;
			int position = x;
			for (int y = 0; y < height; y++) {
				// Keeps the original alpha and packs the three blurred channels back as RGB.
				pixels[position] = 0xff000000 & pixels[position] | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
				redSum -= redOut;
				greenSum -= greenOut;
				blueSum -= blueOut;
				int[] entry = stack[(stackPointer - 4 + 9) % 9];
				redOut -= entry[0];
				greenOut -= entry[1];
				blueOut -= entry[2];
				if (x == 0) {
					// Offset of the row entering the window, 5 rows below y and clamped to the
					// last row, pre-multiplied by width.
					edges[y] = Math.min(y + 5, heightMax) * width;
				}
				int offset = edges[y] + x;
				entry[0] = reds[offset];
				entry[1] = greens[offset];
				entry[2] = blues[offset];
				redIn += entry[0];
				greenIn += entry[1];
				blueIn += entry[2];
				redSum += redIn;
				greenSum += greenIn;
				blueSum += blueIn;
				stackPointer = (stackPointer + 1) % 9;
				entry = stack[stackPointer];
				redOut += entry[0];
				greenOut += entry[1];
				blueOut += entry[2];
				redIn -= entry[0];
				greenIn -= entry[1];
				blueIn -= entry[2];
				position += width;
			}
		}
		// The same bitmap is written and returned; callers must pass a mutable bitmap, such as the
		// copy made in applyBlurBackground.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
    	// Returning false leaves the touch for the view's own handling.
    	return false;
    }

    /**
     * Called once the lock is released: it updates the rotation state of what was shown, then
     * reloads the next entry and starts the lock service.
     */
    public final void onUnlocked() {
    	AdCache lockInfoStore = AdCache.getInstance(this.getApplicationContext());
    	AdTimerDatabase timerLockInfoStore = AdTimerDatabase.getInstance(this.getApplicationContext());
		// The first unlock after install only clears the first-boot flag and does not advance any
		// queue.
		boolean isFirstBoot = PrefsHelper.getBoolean("is_first_boot", true);

		if (isFirstBoot) {
			PrefsHelper.putBoolean("is_first_boot", false);
		} else {
			boolean isDefaultPaper = PrefsHelper.getBoolean("is_default_paper_mode", false);
			// An unlock in default wallpaper mode turns that mode off, so the next refresh returns
			// to the normal rotation.
			if (isDefaultPaper) {
				PrefsHelper.putBoolean("is_default_paper_mode", false);
			} else {
				if (currentItem != null && (currentItem instanceof LockInfo)) {
					LockInfo lockInfo = (LockInfo) currentItem;

					// Display type 3 is the value refreshData gives to an entry picked in auto
					// mode. Here the entry's link is marked pending, the object is set back to 0
					// and the consume counts are reset before the queue advances.
					if (lockInfo.getTmDisplayType() == 3) {
						lockInfoStore.markPending(lockInfo.getImageLink());
						lockInfo.setTmDisplayType(0);
						lockInfoStore.resetConsumeCounts();
					}
					lockInfoStore.logAllRecords();
					lockInfoStore.advanceQueue();
				} else if (currentItem != null && (currentItem instanceof LockTimerInfo)) {
					LockTimerInfo lockInfo = (LockTimerInfo) currentItem;
					// Timer entries count each unlock by writing consume count + 1, both to the
					// store and to the in-memory object, so the two stay in step.
					timerLockInfoStore.setHomeCount(lockInfo.getAdID(), lockInfo.getTmConsumeCount() + 1);
					lockInfo.setTmConsumeCount(lockInfo.getTmConsumeCount() + 1);
					timerLockInfoStore.cleanHistory();
				}
			}
		}
		// Reloads currentItem from the updated stores, then restarts the service with the
		// clear_history extra.
		this.refreshData();
		startLockService();
	}

	public final void scanFile(String fullFilePath) {
		// Asks the system media scanner to index the file at this path so it shows up in
		// galleries.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(fullFilePath));
		intent.setData(uri);
		activity.sendBroadcast(intent);
	}

	/**
	 * Sets the background of backgroundView (not its image) from the current or next AdCache
	 * entry. It does nothing in auto mode. Any failure, including a null entry, is caught and only
	 * printed.
	 */
	private void loadBackground(boolean isCurrent) {
		try {
			boolean isAoutoMode = PrefsHelper.getBoolean("is_aouto_mode", false);
			if (!isAoutoMode) {
				LockInfo lockInfo = null;
				if (isCurrent) {
					lockInfo = dataStore.getCurrentAd();
				} else {
					lockInfo = dataStore.getNextAd();
				}
				// Display type 2 uses the bundled default drawable instead of loading a file.
				if (lockInfo.getTmDisplayType() == 2) {
					backgroundView.setBackgroundResource(R.drawable.lock_default);
				} else {
					String imagePath = lockInfo.getImageLink();
					// ImageLoader gets a BackgroundSetter callback together with the path; the
					// bitmap returned right away is used at once.
					Bitmap bitmap = ImageLoader.loadBitmap(imagePath, new BackgroundSetter(this));
					BitmapDrawable bDrawable = new BitmapDrawable(bitmap);
					backgroundView.setBackgroundDrawable(bDrawable); // 设置背景
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	void applyBlurBackground(Bitmap source) {
		try {
			// The blurred overlay is hidden first so the old blur is not seen while the new one is
			// built; NoSuchMethodError is ignored on platforms without View.setAlpha.
			blurView.setAlpha(0.0f);
		} catch (NoSuchMethodError e) {
		}

		if (source != null) {
			// Draws the source at 1/8 scale with bitmap filtering, e.g. 1080x1920 becomes 135x240.
			// The blur then works on few pixels, and the result is a mutable ARGB_8888 copy the
			// blur can overwrite.
			Bitmap bitmap = Bitmap.createBitmap((int) (source.getWidth() / 8F), (int) (source.getHeight() / 8F), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.scale(1F / 8, 1F / 8);
			Paint paint = new Paint();
			paint.setFlags(Paint.FILTER_BITMAP_FLAG);
			canvas.drawBitmap(source, 0, 0, paint);

			BitmapLoadTask loader = new BitmapLoadTask();
			// The blur runs on a background thread; onPostExecute of the task puts the result on
			// blurView and fades it in.
			loader.execute(bitmap);
		}
	}

	private void showImage(String path) {
		// Sets the image returned by ImageLoader right away and builds its blur; the BitmapSetter
		// callback is handed to ImageLoader with the path.
		Bitmap bitmap = ImageLoader.loadBitmap(path, new BitmapSetter(this));
		backgroundView.setImageBitmap(bitmap);
		applyBlurBackground(bitmap);
	}

	 /**
	  * type 0 counts an unlock and any other value counts an open of the details. Changes are
	  * written to the store and mirrored on currentItem. When currentItem is null nothing is
	  * recorded and the service is not started.
	  */
	 private void recordClick(int type) {
		if (currentItem instanceof LockInfo) {
			LockInfo currentAd = (LockInfo) currentItem;
			AdCache lockInfoStore = AdCache.getInstance(getApplicationContext());
			// Entries with display type 2 are the bundled default and are never counted.
			if (currentAd.getTmDisplayType() != 2) {
				if (type != 0) {
					// A details open is only counted while a network connection is up.
					boolean isNetwork = NetworkUtil.isNetworkConnected(getApplicationContext());
					if (isNetwork) {
						// The store gets the in-memory home count plus one, and the object gets
						// the same value, so repeated calls keep adding 1.
						lockInfoStore.updateDetailCount(currentAd.getAdID(), currentAd.getTmHomeCount() + 1);
						currentAd.setTmHomeCount(currentAd.getTmHomeCount() + 1);
						if (PrefsHelper.getBoolean("is_aouto_mode", false)) {
							lockInfoStore.updateConsumeCount(currentAd.getAdID(), currentAd.getTmShareCount() + 1);
							currentAd.setTmShareCount(currentAd.getTmShareCount() + 1);
						}
					}
				} else {
					lockInfoStore.updateHomeCount(currentAd.getAdID(), currentAd.getTmConsumeCount() + 1);
					currentAd.setTmConsumeCount(currentAd.getTmConsumeCount() + 1);
					// Example: in auto mode a consume count of 3 becomes 4, which is even, so the
					// share count is raised too; going from 4 to 5 leaves it alone.
					if (PrefsHelper.getBoolean("is_aouto_mode", false)) { // 开启智能模式情况下，进行Share次数累加操作，当Consume为偶数时，即两次才加一次
						if (currentAd.getTmConsumeCount() % 2 == 0) {
							lockInfoStore.updateConsumeCount(currentAd.getAdID(), currentAd.getTmShareCount() + 1);
							currentAd.setTmShareCount(currentAd.getTmShareCount() + 1);
						}
					}
				}
			}
		} else if (currentItem instanceof LockTimerInfo) {
			LockTimerInfo currentAd = (LockTimerInfo) currentItem;
			AdTimerDatabase timerLockInfoStore = AdTimerDatabase.getInstance(getApplicationContext());
			if (type != 0) {
				boolean isNetwork = NetworkUtil.isNetworkConnected(getApplicationContext());
				if (isNetwork) {
					timerLockInfoStore.setDetailCount(currentAd.getAdID(), currentAd.getTmHomeCount() + 1);
					currentAd.setTmHomeCount(currentAd.getTmHomeCount() + 1);
				}
			} else {
				timerLockInfoStore.setHomeCount(currentAd.getAdID(), currentAd.getTmConsumeCount() + 1);
				currentAd.setTmConsumeCount(currentAd.getTmConsumeCount() + 1);
			}

		} else {
			// With no current entry nothing is recorded and the service is not restarted.
			return;
		}

		 startLockService();
	}

	/**
	 * 处理解锁动作：记录统计、准备解锁后要启动的Intent，然后进入解锁流程
	 */
	final void handleUnlock(int unlockType) {
		// The tool grid is dismissed first, and any intent from an earlier unlock is dropped so it
		// can't be launched by mistake.
		hideGrid();
		launchIntent = null;
		if (PrefsHelper.getBoolean("is_first_boot", true)) {
			PrefsHelper.putBoolean("is_first_boot", false);
		}
		// 1 unlocks only, 2 opens the dialer, 3 opens messaging, 4 opens the details of the
		// current entry. Any other value unlocks without recording a count.
		switch (unlockType) {
		case 1:
			recordClick(0);
			break;
		case 2:
			recordClick(0);
			launchIntent = new Intent(Intent.ACTION_DIAL);
			break;
		case 3:
			recordClick(0);
			launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.setType("vnd.android-dir/mms-sms");
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;
		case 4: {
			recordClick(1);
			String title = "";
			// In default wallpaper mode the details action opens the main tabs at the first tab
			// with an empty URL, whatever currentItem holds.
			if (PrefsHelper.getBoolean("is_default_paper_mode", false)) {
				title = "paper_mode";
				launchIntent = new Intent(activity, MainTabHost.class);
				launchIntent.putExtra("extraname_ad_url", "");
				launchIntent.putExtra("current_tab_index", 0);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			} else if (currentItem != null) {
				int clickType;
				String clickUrl;
				// The getContentType and getNoteContent calls have their results thrown away; only
				// the click type, name and click URL are used.
				if (currentItem instanceof LockInfo) {
					((LockInfo) currentItem).getContentType();
					clickType = ((LockInfo) currentItem).getAdClickType();
					title = ((LockInfo) currentItem).getAdName();
					clickUrl = ((LockInfo) currentItem).getAdClickURL();
				} else {
					((LockTimerInfo) currentItem).getContentType();
					((LockTimerInfo) currentItem).getNoteContent();
					clickType = ((LockTimerInfo) currentItem).getAdClickType();
					title = ((LockTimerInfo) currentItem).getAdName();
					clickUrl = ((LockTimerInfo) currentItem).getAdClickURL();
				}
				// The app's package name is added as an extra query parameter, which assumes
				// clickUrl already has a query string; a null clickUrl gives the text
				// "null&packageName=...".
				String url = clickUrl + "&packageName=" + MainApp.instance.getPackageName();
				switch (clickType) {
				// 1000 opens the detail page marked as coming from the default wallpaper; 1005
				// gives the URL to any app that can VIEW it; other values fall through to default.
				case 1000:
					launchIntent = new Intent(activity, BannerDetailPortalLevel2.class);
					launchIntent.putExtra("extraname_ad_url", url);
					launchIntent.putExtra("extraname_from_default_paper", true);
					launchIntent.putExtra("extraname_from_lock_screen", true);
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					break;
				case 1005:
					launchIntent = new Intent();
					launchIntent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					launchIntent.setData(uri);
					break;
				default:
					// Links that start with the portal index prefix open inside the main tabs; all
					// other links open the detail page.
					if (url.startsWith("http://portal.lockscreen.example:8888/lockmm_portals/toIndex?userID=")) {
						launchIntent = new Intent(activity, MainTabHost.class);
						launchIntent.putExtra("extraname_ad_url", url);
						launchIntent.putExtra("current_tab_index", 0);
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						break;
					}
					launchIntent = new Intent(activity, BannerDetailPortalLevel2.class);
					launchIntent.putExtra("extraname_ad_url", url);
					launchIntent.putExtra("extraname_from_lock_screen", true);
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					break;
				}
			}
			// An event is only sent when a title was found; with no entry and no wallpaper mode,
			// title stays empty.
			if (!TextUtils.isEmpty(title)) {
				com.baidu.mobstat.f.a(activity, "lockscreen_detail", title);
			}
			break;
		}
		default:
			break;
		}
		// Always reached, so every unlock type, including unknown ones, moves on to launching or
		// finishing.
		launchAfterUnlock();
	}

	final void launchAfterUnlock() {
		// Lock types 1 and 2 need the security screen before anything is launched; every other
		// value unlocks at once.
		int lockerType = PrefsHelper.getInt("current_pwd_type", 0);

		if (lockerType == 1 || lockerType == 2) {
            if (gridView != null) {
                gridView.setVisibility(View.INVISIBLE);
            }
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Reads the top activity of the most recent task, so a second security screen is not
			// stacked when one is already in front.
			ActivityManager.RunningTaskInfo rti = am.getRunningTasks(1).get(0);
			ComponentName cn = rti.topActivity;
			String currentRunningActivityName = cn.getClassName();
			boolean isRunning = currentRunningActivityName
					.equals(LockScreenSecurityActivity.class.getName());
			if (!isRunning) {
                Intent questionIntent = new Intent(activity,LockScreenSecurityActivity.class);
                questionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 1 is handled in onActivityResult, which launches launchIntent and
                // finishes only on RESULT_OK.
                activity.startActivityForResult(questionIntent, 1);
            }
		} else {
			if (launchIntent != null) {
				try{
					// A failed launch, such as no app handling the intent, is ignored so the lock
					// screen still closes.
					startActivity(launchIntent);
				}catch(Exception e){

				}
			}
			finish();
		}
	}

	/**
	 * Reverses showGrid: the thumbnail and the unlock control come back.
	 */
	final void hideGrid() {
		if (popupWindow != null) {
			popupWindow.dismiss(); // 取消显示
			popupWindow = null;
		}
		rootView.getImageView().setVisibility(View.VISIBLE);
		((RootView) rootView).setUnlockVisible(true);
	}

	final void showGrid() {
		// The grid is set up again only when no popup is showing, but the thumbnail and unlock
		// control are hidden either way.
		if (popupWindow == null || !popupWindow.isShowing()) {

	        gridView = ((RootView) rootView).getToolListView();

            // A fully transparent selector removes the default highlight on grid items.
            gridView.setSelector(new ColorDrawable(0));
			((RootView) rootView).getToolShow().setVisibility(View.VISIBLE);
			gridView.setOnFocusChangeListener(new FocusChangeListener(this));

			Animation btnSlide = AnimationUtils.loadAnimation(activity, R.anim.bottom_in);
			gridView.startAnimation(btnSlide);

			gridView.setVisibility(View.VISIBLE);
			// A new adapter is built each time, so onActivityResult's duplicate check and insert
			// always work on the adapter shown most recently.
			gridAdapter = new ToolbarAdapter(thumbnailView,gridView,activity);
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemLongClickListener(new ItemLongClickListener(this));
            gridView.setOnItemClickListener(new ItemClickListener(this));

		}
		rootView.getImageView().setVisibility(View.INVISIBLE);
		((RootView) rootView).setUnlockVisible(false);
	}

	/**
	 * Looks only at the file name after the last '/', e.g. ".../img/a.jpg" becomes "a.jpg". It
	 * checks the external image directory when storage is mounted and otherwise, or if the file is
	 * not there, the internal one. A null path or any exception gives false.
	 */
	private static boolean isImageCached(String imagePath) {
		boolean existed = false;
		try {
			if (imagePath != null) {
				String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
						&& new File(ImageLoader.externalDir, fileName).exists()) {
					existed = true;
				} else if (new File(ImageLoader.internalDir, fileName).exists()) {
					existed = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return existed;
	}

	private void registerBatteryReceiver() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryReceiver, filter);
	}

	/**
	 * Order of choice: a timer entry whose image is cached; then, outside auto mode, the user's
	 * default wallpaper file; then the current AdCache entry in manual mode, or in auto mode a
	 * selected, then a playable, then the default entry. The chosen object goes into currentItem
	 * and imagePath, and the counts and clock label are shown from it.
	 */
	public final void refreshData() {
    	LockInfo newInfo = null;

		Bitmap bitmap;
		String nowTime = CommonUtils.getCurrentTime();
		String text = "获取到的当前系统时间  = "+ nowTime;

		paperStore.logDisplayFields();
		LockTimerInfo timerInfo = paperStore.getCurrentAd(nowTime);

		// A timer entry whose image has not been downloaded yet is skipped, so the screen never
		// shows a missing picture.
		if (timerInfo != null) {
			if (isImageCached(timerInfo.getImageLink())) {
				imagePath = timerInfo.getImageLink();
			} else {
				timerInfo = null;
			}
		}
		currentItem = timerInfo;
		if (currentItem != null) {
			LockTimerInfo info = (LockTimerInfo) currentItem;
			if (rootView != null) {
				String text1 = info.getAdName();
				((RootView) rootView).setClockText(text1);
				viewTitle = text1;
				// The detail count is passed to the view only while the home count is still 0 and
				// the detail count is not "0"; otherwise the view gets null.
				if (info.getTmHomeCount() == 0) {
					String count = info.getTmDetailCount() + "";
					if (count != null && !(count).trim().equals("0")) {

						((RootView) rootView).hideDetail(count);
					} else {
						((RootView) rootView).hideDetail(null);
					}
				} else {
					((RootView) rootView).hideDetail(null);
				}
			}

			showImage(info.getImageLink());
			text = "timer image time = " + info.getAdDisplayTimeStart();
			boolean isDefaultPaper = PrefsHelper.getBoolean("is_default_paper_mode", false);
			if (isDefaultPaper) {
				String defaultPaperUrl = PrefsHelper.getString("default_paper_url", null);
				// With wallpaper mode on but no stored path, the background comes from the current
				// AdCache entry.
				if (defaultPaperUrl == null) {
					loadBackground(true);
					return;
				}
				boolean isExist = new File(defaultPaperUrl).exists();
				if (isExist) { // 如果图片不存在或被删除，还原初始设置并加载背景
					try {
						bitmap = BitmapFactory.decodeFile(defaultPaperUrl);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
						try {
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = 2;
							bitmap = BitmapFactory.decodeFile(defaultPaperUrl, options);
						} catch (OutOfMemoryError ex) {
							ex.printStackTrace();
							bitmap = null;
						}
					}
					if (bitmap != null) {
						BitmapDrawable bDrawable = new BitmapDrawable(bitmap);
						backgroundView.setBackgroundDrawable(bDrawable); // 设置默认壁纸
						return;
					} else {
						// A wallpaper that can't be decoded or no longer exists turns wallpaper
						// mode off and clears its path, so later refreshes stop trying it.
						PrefsHelper.putBoolean("is_default_paper_mode", false);
						PrefsHelper.putString("default_paper_url", null);
					}
				} else {
					PrefsHelper.putBoolean("is_default_paper_mode", false);
					PrefsHelper.putString("default_paper_url", null);
				}
			}
			loadBackground(true);
		} else {
			boolean isAuto = PrefsHelper.getBoolean("is_aouto_mode", false);
			if (!isAuto) {
				if (PrefsHelper.getBoolean("is_default_paper_mode", false)) {
					String url = PrefsHelper.getString("default_paper_url", null);
					viewTitle = "paper_mode";
					if (url != null) {
						if (new File(url).exists()) {
							try {
								bitmap = BitmapFactory.decodeFile(url);
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
								bitmap = null;
								System.gc();
								try {
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inSampleSize = 2;
									bitmap = BitmapFactory.decodeFile(url, options);
								} catch (OutOfMemoryError ex) {
									ex.printStackTrace();
								}
							}
							// The user's wallpaper is shown and blurred and currentItem stays
							// null, so unlock and detail counts are not recorded for it.
							backgroundView.setImageBitmap(bitmap);
                            applyBlurBackground(bitmap);
                            loadBackground(true);
							return;
						} else {
							PrefsHelper.putBoolean("is_default_paper_mode", false);
							// 删除记录
							PrefsHelper.putString("default_paper_url", null);
						}
					}
				}
			}
			text = "获取到的当前系统时间  = "+ CommonUtils.getCurrentTime();
			dataStore.logAllRecords();
			if (!isAuto) {
				LockInfo imageInfo = dataStore.getCurrentAd();
				if (imageInfo != null) {
					newInfo = imageInfo;
					imagePath = newInfo.getImageLink();
				} else {
					imageInfo = dataStore.findDefaultAd();
					if (imageInfo != null) {
						newInfo = imageInfo;
						imagePath = newInfo.getImageLink();
						// Falling back to the default entry clears both saved request values.
						PrefsHelper.putString("commonRequest", null);
						PrefsHelper.putString("timerRequest", null);
						// 判断预置壁纸是否被删
						boolean isDelete = PrefsHelper.getBoolean("DefaultImg_isdel", true);
						if (isDelete) {
							PrefsHelper.putBoolean("DefaultImg_isdel", false);
							DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							PrefsHelper.putString("DefaultImg_date", df.format(new Date()));
						}
					}
				}
			} else {
				LockInfo imageInfo = dataStore.selectAdToShow();
				if (imageInfo != null) {
					// An auto-mode pick with display type 1 is marked displayed in the store and
					// set to 3 in memory; onUnlocked looks for 3 to mark it pending and reset
					// consume counts.
					if (imageInfo.getTmDisplayType() == 1) {
						dataStore.markDisplayed(imageInfo.getImageLink());
						imageInfo.setTmDisplayType(3);
					}
					newInfo = imageInfo;
					imagePath = newInfo.getImageLink();
				} else {
					imageInfo = dataStore.findPlayableAd();
					if (imageInfo != null) {
						newInfo = imageInfo;
						imagePath = newInfo.getImageLink();
					} else {
						imageInfo = dataStore.findDefaultAd();
						if (imageInfo != null) {
							newInfo = imageInfo;
							imagePath = newInfo.getImageLink();
							PrefsHelper.putString("commonRequest", null);
							PrefsHelper.putString("timerRequest", null);
							// 判断预置壁纸是否被删
							boolean isDelete = PrefsHelper.getBoolean("DefaultImg_isdel", true);
							if (isDelete) {
                                PrefsHelper.putBoolean("DefaultImg_isdel", false);
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								PrefsHelper.putString("DefaultImg_date", df.format(new Date()));
							}
						}
					}
				}
			}
			currentItem = newInfo;
			if (currentItem != null) {
				LockInfo info = (LockInfo) currentItem;
				if (rootView != null) {
					String text1 = info.getAdName();
					((RootView) rootView).setClockText(text1);
					viewTitle = text1;
					if (info.getTmHomeCount() == 0) {
						String detailCount = info.getTmDetailCount() + "";
						if (detailCount != null && !(detailCount).trim().equals("0")) {
							((RootView) rootView).hideDetail(detailCount);
						} else {
							((RootView) rootView).hideDetail(null);
						}
					} else {
						((RootView) rootView).hideDetail(null);
					}
				}

				// Type 2 has no downloaded image, so the bundled drawable is used for both the
				// image and the blur source.
				if (info.getTmDisplayType() == 2) {
					backgroundView.setImageResource(R.drawable.lock_default);
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_default);
					applyBlurBackground(bitmap);
					viewTitle = "default_bg";
				} else {
					showImage(info.getImageLink());
					text = "general image time = " + info.getAdDisplayTimeStart();
				}
                // Unlike the timer path, the background here is set from the next entry, not the
                // current one.
                loadBackground(false);

            } else {
				// With nothing to show, the tool grid opens only if gridPending was set.
				if (gridPending) showGrid();                   // 显示底部快捷工具列表
			}
		}
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that come without a data Intent are ignored, including a cancelled security
        // screen.
        if (data != null) {
            switch (requestCode) {
                // Request 0 returns a chosen app. Its package and activity are saved as the
                // quick-launch app, and it is added to the tool grid unless a tool with the same
                // package key is already there. A package that can't be resolved is only logged.
                case 0:
                    try {
                        if (data != null) {
                            Bundle bundle = data.getExtras();
                        }

                        String pkg = data.getExtras().getString("package_name");
                        String cls = data.getExtras().getString("activity_name");

                        PrefsHelper.putString("quick_launch_app_package", pkg);
                        PrefsHelper.putString("quick_launch_app_activity", cls);

                        PackageManager pm = getPackageManager();
                        ComponentName comp = new ComponentName(pkg, cls);
                        ActivityInfo aInfo = pm.getActivityInfo(comp, 0);

                        Intent intent = new Intent();
                        intent.setComponent(comp);
                        // The loaded icon and the built Intent are thrown away; getActivityInfo
                        // here only proves that the component exists.
                        aInfo.loadIcon(pm);

                        for (ToolItem t : gridAdapter.getItems()) {
                            if (t.getKey().equals(pkg)) {
                                CommonUtils.showToast(activity, 2,
                                        "已经存在啦..", Gravity.BOTTOM);
                                return;
                            }
                        }

                        ToolItem newItem = new ToolItem();
                        newItem.setKey(pkg);
                        newItem.setClassName(cls);

                        ToolDatabase db = ToolDatabase.getInstance(activity);
                        db.insertTool(newItem);

                        // The new tool goes before the last grid item, and it is saved through
                        // ToolDatabase so it lasts past this screen.
                        gridAdapter.insertBeforeLast(newItem);
                        gridAdapter.notifyDataSetChanged();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    break;
                case 1:
                    // Only a successful security check launches the pending intent and closes the
                    // lock screen; a cancel drops the intent and the lock stays.
                    if (resultCode == RESULT_OK) {
                        if (launchIntent != null) {
                            try{
                                startActivity(launchIntent);
                            }catch(Exception e){
                            }
                        }
                        finish();
                    } else if (resultCode == RESULT_CANCELED) {
                        launchIntent = null;
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

	@Override
	public void onAttachedToWindow() {
		// Marks the window as a keyguard window before it is attached, so it sits where the system
		// places keyguard windows.
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// 根据配置项，设置全屏状态
		boolean isHide = PrefsHelper.getBoolean("is_notify_hide", true); // 默认是是全屏状态
		// The status bar is hidden by default unless the is_notify_hide preference is false.
		if (isHide) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		rootView = new RootView(this);
		rootContentView = rootView.getView();
		if (rootView != null)
			rootView.setHandler(handler);
		setContentView(rootContentView);

		// 注册解锁、睡眠唤醒action
		unlockReceiver = new UnlockReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.milalix.locker.UNLOCK_ACTION");
		filter.addAction("com.milalix.locker.DETAIL_ACTION");
		filter.addAction(Intent.ACTION_SCREEN_ON);
        	filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(unlockReceiver, filter);

		// 注册刷新数据action
		refreshReceiver = new RefreshReceiver(this);
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("com.milalix.locker.REFRESH_DATA_ACTION");
		registerReceiver(refreshReceiver, refreshFilter);

		// 监控电池变化
		registerBatteryReceiver();
		batteryReceiver = new BatteryReceiver(this);
		try {
			registerBatteryReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}

		statusMonitor = new StatusBarCollapser(this);

		isShowing = true;
		backgroundView = rootView.getBanner();
		backgroundView.setOnTouchListener(this);

		blurView = ((RootView) rootView).getBannerForeground();
		thumbnailView = rootView.getImageView();
		thumbnailView.setOnClickListener(new MenuClickListener(this));

		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(dm);

        // The stores are fetched last in onCreate, and refreshData in onResume depends on them.
        dataStore = AdCache.getInstance(this.getApplicationContext());
        paperStore = AdTimerDatabase.getInstance(this.getApplicationContext());

	}

	@Override
	protected void onDestroy() {
		isShowing = false;
		// The bitmap is recycled only once and the reference cleared, so a second recycle can't
		// happen.
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
		// Each receiver registered in onCreate is unregistered here, with null checks for any that
		// were never built.
		if (unlockReceiver != null) {
			unregisterReceiver(unlockReceiver);
		}
		if (batteryReceiver != null)
			unregisterReceiver(batteryReceiver);
		if (rootView != null) {
			rootView.refresh();
		}

		if (refreshReceiver != null)
			unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back only closes the tool grid when it is open, sliding it out before hiding it.
			// Otherwise back is consumed and does nothing.
			if (((RootView) rootView).getToolShow().getVisibility() == View.VISIBLE) {
				animatingRoot = (RootView) rootView;
				Animation btnSlide = AnimationUtils.loadAnimation(activity,
						R.anim.bottom_out);
				btnSlide
						.setAnimationListener(new FlipAnimationListener(this));
				gridView.startAnimation(btnSlide);
				hideGrid();
			}
			break;
		}
		// Volume keys return false so the system can still change the volume; every other key
		// returns true and is consumed, so no key leaves the lock screen.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return false;
		}
		return true;
	}

	@Override
	protected void onPause() {
    		// An open dialog is closed when the screen pauses so it is not left over after
    		// leaving.
    		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
		rootView.hide();
		statusMonitor.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The content is reloaded on every return to the foreground, so viewTitle reflects what is
		// being shown before the view event is sent.
		refreshData();

		if (TextUtils.isEmpty(viewTitle)) {
			viewTitle = "default_bg";
		}

		// 统计锁屏展示
		com.baidu.mobstat.f.a(this, "lockscreen_view", viewTitle);

		super.onResume();
		rootView.show();
		statusMonitor.start();
		// If the tool grid was still on screen, it is set up again with a new adapter.
		if (((RootView) rootView).getToolListView().isShown()) {
			showGrid();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			LockScreenView rootView = this.rootView;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removes the overlay once the activity is no longer visible, when one was set.
		if (stopListener != null) {
			stopListener.removeOverlay();
		}
	}

	@Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When focus goes to the system recent-apps screen, this task is brought back to the front
        // so the lock screen stays on top. Failures are only logged.
        if (!hasFocus) {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
            ComponentName identity = runningTaskInfo.topActivity;
            if (TextUtils.equals(identity.getPackageName(), "com.android.systemui")
                    && TextUtils.equals(identity.getClassName(), "com.android.systemui.recent.RecentsActivity")) {
                try {
                    activityManager.moveTaskToFront(getTaskId(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Starts the service with clear_history set to true; it is called after each unlock refresh
	 * and after each recorded count.
	 */
	private void startLockService() {
		Intent i = new Intent(this, MyLockScreenService.class);
		i.putExtra("clear_history", true);
		startService(i);

	}

    /**
     * Runs blurBitmap off the UI thread on the shrunk copy from applyBlurBackground, then sets the
     * result on the UI thread.
     */
    private class BitmapLoadTask extends AsyncTask<Bitmap, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			return blurBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			BitmapDrawable bDrawable = new BitmapDrawable(result);
			blurView.setBackgroundDrawable(bDrawable); // 设置模糊背景
			// Fades the blur layer from the 0 alpha set in applyBlurBackground up to fully opaque
			// over one second.
			blurView.animate().alpha(1).setDuration(1000).start();
		}
	}

}
