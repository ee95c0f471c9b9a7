package com.milalix.locker.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.TestServer;
import com.milalix.locker.common.ad.AdCache;
import com.milalix.locker.common.ad.LockInfo;
import com.milalix.locker.common.image.ImageLoadCallback;
import com.milalix.locker.common.image.ImageLoader;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.screenlocker.LockScreenActivity;
import com.milalix.locker.stubserver.ReplacementServer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	private static LockInfo picture(int id, int daysAgo) {
		Calendar when = Calendar.getInstance();
		when.add(Calendar.DATE, -daysAgo);
		when.set(Calendar.HOUR_OF_DAY, 1);
		LockInfo ad = new LockInfo();
		ad.setAdID(id);
		ad.setTmDisplayType(1);
		ad.setAdName("Picture " + id);
		ad.setAdDisplayTimeStart(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(when.getTime()));
		ad.setAdImageLinkHi("http://img.locker.example/images/ad_" + id + ".png");
		ad.setAdImageLinkSd("http://img.locker.example/images/ad_" + id + ".png");
		ad.setTmIsDownload(1);
		return ad;
	}

	@Test
	public void theOnlineTabListsThePicturesUnderTheirDates() {
		ArrayList<LockInfo> ads = new ArrayList<LockInfo>();
		ads.add(picture(11, 1));
		ads.add(picture(12, 1));
		ads.add(picture(13, 2));
		AdCache.getInstance(RuntimeEnvironment.getApplication()).saveAds(ads);
		Intent wallpapers = new Intent(RuntimeEnvironment.getApplication(), MainTabHost.class).putExtra("current_tab_index", 1);
		MainTabHost host = Robolectric.buildActivity(MainTabHost.class, wallpapers).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		StickyGridHeadersGridView grid = (StickyGridHeadersGridView) host.findViewById(R.id.asset_grid);
		StickyGridAdapter sections = (StickyGridAdapter) grid.getAdapter();
		// two dates, each a header row of 3 cells, then its pictures and the cells that fill the row
		assertEquals(3 + 3 + 3 + 3, sections.getCount());
		assertEquals(1, sections.getItemViewType(0));
		assertEquals(1, sections.getItemViewType(6));
		android.view.View header = (android.view.View) sections.getView(0, null, grid).getTag();
		String newest = ((TextView) header.findViewById(R.id.header)).getText().toString();
		assertEquals(picture(11, 1).getAdDisplayTimeStart().split(" ")[0], newest);
	}

	@Test
	public void aPictureSetAsWallpaperBecomesTheLockScreensPicture() throws Exception {
		ReplacementServer server = TestServer.start();
		String url = "http://img.locker.example/images/ad_21.png";
		final Bitmap[] fetched = new Bitmap[1];
		ImageLoader.download(url, new ImageLoadCallback() {
			public void onLoadStart() {
			}

			public void onImageLoaded(Bitmap bitmap, String u) {
				fetched[0] = bitmap;
			}
		});
		TestServer.await(() -> fetched[0] != null);
		server.stop();
		assertNotNull("served from the cache once fetched", ImageLoader.loadBitmap(url, null));

		Intent preview = new Intent(RuntimeEnvironment.getApplication(), OnlineWallpaperActivity.class)
				.putExtra("imageUrl", url).putExtra("imageName", "Picture 21");
		OnlineWallpaperActivity online = Robolectric.buildActivity(OnlineWallpaperActivity.class, preview).setup().get();
		online.findViewById(R.id.bt_wallpaper_setting).performClick();
		assertTrue(PrefsHelper.getBoolean("is_default_paper_mode", false));
		String paper = PrefsHelper.getString("default_paper_url", null);
		assertTrue(new File(paper).exists());

		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		android.view.ViewGroup content = (android.view.ViewGroup) lock.findViewById(android.R.id.content);
		android.widget.ImageView banner = (android.widget.ImageView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(80, ((android.graphics.drawable.BitmapDrawable) banner.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void aCroppedGalleryPictureJoinsTheLocalListOpensAndIsSetAndDeleteModeRemovesIt() throws Exception {
		Intent wallpapers = new Intent(RuntimeEnvironment.getApplication(), MainTabHost.class).putExtra("current_tab_index", 1);
		MainTabHost host = Robolectric.buildActivity(MainTabHost.class, wallpapers).setup().get();
		host.findViewById(R.id.rb_local).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ImageQueueFragment local = ((ImageQueueFragment2) host.pagerAdapter.getItem(1)).getLocalFragment();
		int before = local.adapter.getCount();
		android.widget.GridView grid = (android.widget.GridView) local.getView().findViewById(R.id.gv_local_image);
		grid.performItemClick(null, 0, 0);
		local.popupWindow.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(host).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
		org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
		android.net.Uri output = crop.intent.getParcelableExtra("output");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(host).receiveResult(crop.intent, android.app.Activity.RESULT_OK, new Intent());
		assertEquals(before + 1, local.adapter.getCount());

		grid.performItemClick(null, 2, 2);
		Intent open = shadowOf(host).getNextStartedActivity();
		LocalWallpaperActivity preview = Robolectric.buildActivity(LocalWallpaperActivity.class, open).setup().get();
		preview.findViewById(R.id.bt_localwallpaper_setting).performClick();
		assertTrue(PrefsHelper.getBoolean("is_default_paper_mode", false));
		assertEquals(new File(output.getPath()).getName(), new File(PrefsHelper.getString("default_paper_url", "")).getName());

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 2);
		new DeleteImageClickListener(local.adapter, 2).onClick(null);
		assertEquals(before, local.adapter.getCount());
		assertTrue(!new File(output.getPath()).exists());
	}
}
