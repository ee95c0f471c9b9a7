/*
 * Exercises the wallpaper features against a local replacement server, with the chosen wallpaper
 * passed between screens through the preferences "is_default_paper_mode" and "default_paper_url".
 * The lock service fills the ad cache from a seeded schedule, and the online tab groups the
 * fetched pictures by date. A downloaded picture set as wallpaper becomes the lock screen's
 * picture, and a favourite is set on a worker thread that must end. A cropped gallery picture is
 * added to the local list, set as wallpaper from there and deleted again. Picture names and ad ids
 * count whole hours since the epoch, so schedules can be built relative to the current time.
 */
package com.milalix.locker.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.TestServer;
import com.milalix.locker.common.ad.AdCache;
import com.milalix.locker.common.ad.AdTimerDatabase;
import com.milalix.locker.common.ad.LockTimerInfo;
import com.milalix.locker.common.image.ImageLoadCallback;
import com.milalix.locker.common.image.ImageLoader;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.screenlocker.LockScreenActivity;
import com.milalix.locker.service.MyLockScreenService;
import com.milalix.locker.stubserver.ReplacementServer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * Builds the name expected for the picture that starts hoursLater after start. The start's
	 * milliseconds divided by 3600000 give whole hours since the epoch. For example, a start at
	 * hour 480000 with hoursLater 6 gives "Picture 480006".
	 */
	private static String picture(Calendar start, int hoursLater) {
		return "Picture " + (start.getTimeInMillis() / 3600000 + hoursLater);
	}

	@Test
	public void theOnlineTabListsTheFetchedPicturesEachUnderItsOwnDate() throws Exception {
		ReplacementServer server = TestServer.start();
		android.app.Application app = RuntimeEnvironment.getApplication();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar twoDaysAgo = Calendar.getInstance();
		twoDaysAgo.add(Calendar.DATE, -2);
		// Zeroing these fields makes twoDaysAgo midnight two days back, and every id and date
		// header below counts from that midnight.
		for (int field : new int[] { Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND }) {
			twoDaysAgo.set(field, 0);
		}
		// The lock service last ran two days ago: its schedule ended with that day's first picture.
		LockTimerInfo last = new LockTimerInfo();
		// The seeded row's id is that midnight's hour count, the same number picture(twoDaysAgo,
		// 0) uses, and its slot runs six hours.
		last.setAdID((int) (twoDaysAgo.getTimeInMillis() / 3600000));
		last.setAdDisplayTimeStart(format.format(twoDaysAgo.getTime()));
		last.setAdDisplayTimeEnd(format.format(twoDaysAgo.getTimeInMillis() + 6 * 3600000L));
		AdTimerDatabase.getInstance(app).saveAdList(new ArrayList<LockTimerInfo>(Arrays.asList(last)));
		// The picture due 24 hours later, at yesterday's midnight, is registered on the server as
		// missing under its file name ("Picture " becomes "ad_" plus ".png"). That makes its
		// download fail.
		final String lost = picture(twoDaysAgo, 24);
		server.missingPictures.add(lost.replace("Picture ", "ad_") + ".png");

		Robolectric.buildService(MyLockScreenService.class).create();
		final AdCache cache = AdCache.getInstance(app);
		// Creating the service starts the fetch, and the test polls until the cache reports five
		// downloaded entries.
		TestServer.await(() -> cache.getDownloadedAds().size() == 4 + 1);
		Intent wallpapers = new Intent(app, MainTabHost.class).putExtra("current_tab_index", 1);
		MainTabHost host = Robolectric.buildActivity(MainTabHost.class, wallpapers).setup().get();
		// The sleep gives background loading time to post its results before the main looper is
		// idled and the grid is read.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();

		StickyGridHeadersGridView grid = (StickyGridHeadersGridView) host.findViewById(R.id.asset_grid);
		StickyGridAdapter cells = (StickyGridAdapter) grid.getAdapter();
		Map<String, Set<String>> shown = new LinkedHashMap<String, Set<String>>();
		String header = null;
		int fillers = 0;
		// Walks the adapter's positions by view type. Type 2 is a header's filler cell, type 1 is
		// a header whose text is a date, and types 3 and above are picture cells. Each picture is
		// collected under the header seen most recently.
		for (int i = 0; i < cells.getCount(); i++) {
			if (cells.getItemViewType(i) == 2) {
				// A header's filler cells are no pictures.
				fillers++;
				assertNull(cells.getItem(i));
				assertFalse(cells.isEnabled(i));
			} else if (cells.getItemViewType(i) == 1) {
				// The header's text view is reached through the tag on the view that getView
				// returns, not through that view itself.
				header = ((TextView) ((android.view.View) cells.getView(i, null, grid).getTag()).findViewById(R.id.header)).getText().toString();
				assertTrue("one header a date: " + header, !shown.containsKey(header));
				shown.put(header, new HashSet<String>());
			} else if (cells.getItemViewType(i) >= 3) {
				shown.get(header).add(((OnlineWallpaperItem) cells.getItem(i)).getName());
			}
		}
		Map<String, Set<String>> expected = new LinkedHashMap<String, Set<String>>();
		Calendar yesterday = (Calendar) twoDaysAgo.clone();
		yesterday.add(Calendar.DATE, 1);
		// Expected grouping: yesterday holds the lost picture (hour 24) and hour 30, and two days
		// ago holds hours 6, 12 and 18. Date keys are the part of the formatted time before the
		// space.
		expected.put(format.format(yesterday.getTime()).split(" ")[0], new HashSet<String>(Arrays.asList(lost, picture(twoDaysAgo, 30))));
		expected.put(format.format(twoDaysAgo.getTime()).split(" ")[0],
				new HashSet<String>(Arrays.asList(picture(twoDaysAgo, 6), picture(twoDaysAgo, 12), picture(twoDaysAgo, 18))));
		assertEquals(expected, shown);
		assertTrue(fillers > 0);
		// The lost picture is listed under its date even though it never joined the downloaded
		// set.
		assertEquals("the lost picture is not downloaded", 4 + 1, cache.getDownloadedAds().size());

		// A cell that waits for the lost picture is scrolled to a fetched one: the late failure
		// leaves the fetched picture in place.
		int lostAt = -1;
		int fetchedAt = -1;
		// Records the position of the lost picture and of one fetched picture; when several are
		// fetched, the last one seen is used.
		for (int i = 0; i < cells.getCount(); i++) {
			if (cells.getItemViewType(i) >= 3) {
				if (lost.equals(((OnlineWallpaperItem) cells.getItem(i)).getName())) {
					lostAt = i;
				} else {
					fetchedAt = i;
				}
			}
		}
		// Binds a fresh cell to the lost picture, then rebinds the same cell to a fetched picture,
		// the way scrolling reuses views. After the wait the cell must still hold a bitmap, so the
		// lost picture's late failure must not clear what the rebind loaded.
		android.view.View cell = cells.getView(lostAt, null, grid);
		cells.getView(fetchedAt, cell, grid);
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) cell.findViewById(R.id.iv_image_item))
				.getDrawable()).getBitmap());
		TestServer.stop(server);
	}

	@Test
	public void aPictureSetAsWallpaperBecomesTheLockScreensPicture() throws Exception {
		ReplacementServer server = TestServer.start();
		String url = "http://img.locker.example/images/ad_21.png";
		// A one-element array lets the anonymous callback hand the bitmap back to the test thread.
		final Bitmap[] fetched = new Bitmap[1];
		ImageLoader.download(url, new ImageLoadCallback() {
			public void onLoadStart() {
			}

			public void onImageLoaded(Bitmap bitmap, String u) {
				fetched[0] = bitmap;
			}
		});
		TestServer.await(() -> fetched[0] != null);
		// The server is stopped before loadBitmap is called, so a non-null bitmap there can only
		// come from the loader's cache.
		TestServer.stop(server);
		assertNotNull("served from the cache once fetched", ImageLoader.loadBitmap(url, null));

		// A picture not fetched yet is no wallpaper, and the toast says so.
		Intent unfetched = new Intent(RuntimeEnvironment.getApplication(), OnlineWallpaperActivity.class)
				.putExtra("imageUrl", "http://img.locker.example/images/ad_22.png").putExtra("imageName", "Picture 22");
		Robolectric.buildActivity(OnlineWallpaperActivity.class, unfetched).setup().get()
				.findViewById(R.id.bt_wallpaper_setting).performClick();
		// Pressing the set button on a picture whose image was never downloaded must leave
		// wallpaper mode off.
		assertFalse(PrefsHelper.getBoolean("is_default_paper_mode", false));
		assertEquals("壁纸尚未下载完成,请稍候再试", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()
				.findViewById(R.id.toast_message)).getText().toString());

		Intent preview = new Intent(RuntimeEnvironment.getApplication(), OnlineWallpaperActivity.class)
				.putExtra("imageUrl", url).putExtra("imageName", "Picture 21");
		OnlineWallpaperActivity online = Robolectric.buildActivity(OnlineWallpaperActivity.class, preview).setup().get();
		online.findViewById(R.id.bt_wallpaper_setting).performClick();
		assertTrue(PrefsHelper.getBoolean("is_default_paper_mode", false));
		String paper = PrefsHelper.getString("default_paper_url", null);
		// The stored wallpaper path must name a file that exists on disk, not only a URL.
		assertTrue(new File(paper).exists());

		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		android.view.ViewGroup content = (android.view.ViewGroup) lock.findViewById(android.R.id.content);
		// The lock screen's image is the first child of the first child of its content view; the
		// test expects its bitmap to be 80 pixels high.
		android.widget.ImageView banner = (android.widget.ImageView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(80, ((android.graphics.drawable.BitmapDrawable) banner.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void aFavouriteSetAsWallpaperIsStoredAndItsWorkerThreadEnds() throws Exception {
		// The favourite screen is opened with ad id 0 and the local path "0".
		Intent favourite = new Intent(RuntimeEnvironment.getApplication(), TracksFragmentHistoriesFragmentShowImg.class)
				.putExtra("adID", 0).putExtra("imgLocalPath", "0");
		Robolectric.buildActivity(TracksFragmentHistoriesFragmentShowImg.class, favourite).setup().get()
				.findViewById(R.id.historyshowimg_btn).performClick();
		// The wallpaper is set off the main thread, so the test polls for the mode flag instead of
		// checking it right after the click.
		TestServer.await(() -> PrefsHelper.getBoolean("is_default_paper_mode", false));
		// Once a long toast's time has passed, the worker's looper quits and its thread ends.
		TestServer.await(() -> {
			// Each poll advances the main looper six seconds, past a long toast's display time,
			// and then requires that no live thread's stack mentions SetWallpaperRunnable.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
			return Thread.getAllStackTraces().keySet().stream()
					.noneMatch(t -> Arrays.toString(t.getStackTrace()).contains(SetWallpaperRunnable.class.getName()));
		});
	}

	@Test
	public void aCroppedGalleryPictureJoinsTheLocalListOpensAndIsSetAndDeleteModeRemovesIt() throws Exception {
		Intent wallpapers = new Intent(RuntimeEnvironment.getApplication(), MainTabHost.class).putExtra("current_tab_index", 1);
		MainTabHost host = Robolectric.buildActivity(MainTabHost.class, wallpapers).setup().get();
		// Switches to the local sub-tab and idles so its fragment exists before the test reaches
		// into it.
		host.findViewById(R.id.rb_local).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ImageQueueFragment local = ((WallpaperTabsFragment) host.pagerAdapter.getItem(1)).getLocalFragment();
		int before = local.adapter.getCount();
		android.widget.GridView grid = (android.widget.GridView) local.getView().findViewById(R.id.gv_local_image);
		// Clicking position 0 opens the popup whose photo item starts a gallery pick for result.
		grid.performItemClick(null, 0, 0);
		local.popupWindow.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Answering the pick with a media content URI makes the host start a crop request for
		// result.
		shadowOf(host).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
		org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
		// The crop request names its output file in the "output" extra. The test writes a 30 by 50
		// PNG there itself, then reports the crop as OK, after which the list must have grown by
		// one.
		android.net.Uri output = crop.intent.getParcelableExtra("output");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(host).receiveResult(crop.intent, android.app.Activity.RESULT_OK, new Intent());
		assertEquals(before + 1, local.adapter.getCount());

		// The click on position 2 must open the cropped file, as the file-name check after setting
		// the wallpaper confirms.
		grid.performItemClick(null, 2, 2);
		Intent open = shadowOf(host).getNextStartedActivity();
		LocalWallpaperActivity preview = Robolectric.buildActivity(LocalWallpaperActivity.class, open).setup().get();
		preview.findViewById(R.id.bt_localwallpaper_setting).performClick();
		assertTrue(PrefsHelper.getBoolean("is_default_paper_mode", false));
		assertEquals(new File(output.getPath()).getName(), new File(PrefsHelper.getString("default_paper_url", "")).getName());

		// The long press enters delete mode, and the listener for position 2 then removes that
		// entry and deletes its file from disk.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 2);
		new DeleteImageClickListener(local.adapter, 2).onClick(null);
		assertEquals(before, local.adapter.getCount());
		assertTrue(!new File(output.getPath()).exists());
	}
}
