/*
 * Shows the push-content subscription screen as a vertical list with one PushSectionView per image
 * collection in the lock config profile; the checkboxes in those views edit the isChecked flags of
 * the shared ImgItem objects. An image code can appear in several collections, so applySelection,
 * applySubscriptions and syncSelections keep every copy of a code in step, and refreshItems
 * redraws all sections afterwards. collectSelectedIds turns the checked set into a comma-separated
 * string. The string taken after loading is kept in initialSelection, and leaving by back compares
 * against it to decide whether to send a subscribe request. The server's current subscription list
 * arrives later through a callback and overwrites the local flags.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.ImgCollectionItem;
import com.milalix.locker.common.bean.ImgItem;
import com.milalix.locker.common.bean.LockConfigProfile;
import com.milalix.locker.common.bean.SubscribeRequest;
import com.milalix.locker.common.bean.SubscriptionResult;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.LockConfigXmlHelper;
import com.milalix.locker.common.util.TopBarActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class MoreFragmentSetPushContent extends TopBarActivity {

	/**
	 * Section views keyed by collectionCode; refreshItems walks every value, so two collections
	 * sharing a code would leave only the last view reachable.
	 */
	HashMap itemViews;

	Activity activity;

	Dialog dialog;

	ScrollView scrollView;
	LinearLayout mainLayout;

	LockConfigProfile profile;

	/**
	 * Comma-separated ids that were checked when the screen was last loaded or synced from the
	 * server; saveIfChanged sends nothing while the current selection string equals it.
	 */
	String initialSelection = "";

	Toast toast;

	int[] childSizes;

	boolean dirty = false;

	/**
	 * 把某个配图的选中状态同步到各列表中，无网络时给出提示
	 */
	final void applySelection(ImgItem changed) {
		// Every item carrying the changed code takes its state, not just the one tapped, so a code
		// shared by several collections reads the same everywhere.
		Iterator iter = profile.imgCollectionCode.iterator();
		while (iter.hasNext()) {
			ImgCollectionItem collItem = (ImgCollectionItem) iter.next();
			for (ImgItem img : (List<ImgItem>) collItem.imgItems) {
				if (changed.imgCode.equals(img.imgCode)) {
					img.isChecked = changed.isChecked;
					// The flag still changes when offline and only a warning is shown; an existing
					// Toast is reused by swapping its view, so repeated taps do not stack new
					// toasts.
					if (!CommonUtils.isNetworkConnected(activity)) {
						if (toast != null) {
							View view = CommonUtils.createToastView(activity, 2,
									getResources().getString(
											R.string.setpush_no_network));
							toast.setView(view);
							toast.show();
							break;
						}
						toast = CommonUtils.showToast(activity, 2,
								getResources().getString(
										R.string.setpush_no_network),
								Gravity.BOTTOM);
					}
					break;
				}
			}
		}
	}

	/**
	 * 按服务器返回的id列表设置选中状态，为空时同步各列表的选中状态
	 */
	final void applySubscriptions(String ids) {
		if (ids != null) {
			// All flags are cleared first so only the ids in the server list end up checked; e.g.
			// ids "3,7" checks every item whose code is 3 or 7 in any collection and unchecks the
			// rest.
			int len = profile.imgCollectionCode.size();
			for (int i = 0; i < len; i++) {
				Iterator iter = ((ImgCollectionItem) profile.imgCollectionCode
						.get(i)).imgItems.iterator();
				while (iter.hasNext()) {
					((ImgItem) iter.next()).isChecked = false;
				}
			}
			String[] idArray = ids.split(",");
			int idCount = idArray.length;
			for (int k = 0; k < idCount; k++) {
				for (int i = 0; i < len; i++) {
					ImgCollectionItem collItem = (ImgCollectionItem) profile.imgCollectionCode
							.get(i);
					for (ImgItem img : (List<ImgItem>) collItem.imgItems) {
						if (idArray[k].equals(img.imgCode)) {
							img.isChecked = true;
						}
					}
				}
			}
		} else {
			// With no list from the server, the master collection's flags are copied out instead.
			syncSelections();
		}
		refreshItems();
		// Resetting the baseline here means the server's state is not mistaken for a user change
		// and sent again on back.
		initialSelection = collectSelectedIds();
	}

	private void saveIfChanged() {

		// The selection strings are compared as a whole, so any add or remove leads to one request
		// carrying the full set.
		String currentSelect = collectSelectedIds();

		if (!currentSelect.equals(initialSelection)) {
			if (CommonUtils.isNetworkConnected(activity)) {
				SubscribeRequest subscribeRequest = new SubscribeRequest();
				subscribeRequest.subscribe(this, collectSelectedIds());
			} else
				CommonUtils.showToast(activity, 2,
						"本次操作未生效~",
						Gravity.BOTTOM);

		}

	}

	/**
	 * 保证多个顶级最爱列表中相同配图id被选中的状态是一致的
	 */
	final void syncSelections() {

		// The collection at index 0 is the master; onCreate moves the last collection there before
		// the first call. Each master item's state is copied to the first matching item found in a
		// later collection, and the search for that item then stops.
		ImgCollectionItem masterItem = (ImgCollectionItem) profile.imgCollectionCode
				.get(0);
		int len = profile.imgCollectionCode.size();
		int masterSize = masterItem.imgItems.size();
		for (int i = 0; i < masterSize; i++) {
			ImgItem img = (ImgItem) masterItem.imgItems.get(i);
			boolean broken = false;
			for (int j = 1; j < len; j++) {
				ImgCollectionItem otherColl = (ImgCollectionItem) profile.imgCollectionCode
						.get(j);
				for (ImgItem coimg : (List<ImgItem>) otherColl.imgItems) {
					if (img.imgCode.equals(coimg.imgCode)) {
						coimg.isChecked = img.isChecked;
						broken = true;
						break;
					}
				}
				if (broken)
					break;
			}
		}
	}

	/**
	 * 刷新各列表中的checkbox显示
	 */
	final void refreshItems() {
		Set set = itemViews.entrySet();
		for (Map.Entry e : (Set<Map.Entry>) set) {
			PushSectionView sectionView = (PushSectionView) e.getValue();
			sectionView.refresh();
		}

	}

	/**
	 * 列出所有被选中的id
	 */

	final String collectSelectedIds() {
		// Codes are stored as map keys, so a code checked in several collections is listed once.
		HashMap<String, String> sss = new HashMap<String, String>();
		int len = profile.imgCollectionCode.size();
		for (int i = 0; i < len; i++) {
			ImgCollectionItem collItem = (ImgCollectionItem) profile.imgCollectionCode
					.get(i);
			for (ImgItem img : (List<ImgItem>) collItem.imgItems) {
				if (img.isChecked)
					sss.put(img.imgCode, img.imgCode);
			}
		}

		Set mSet = sss.keySet();
		StringBuffer sb = new StringBuffer();

		Iterator iter = mSet.iterator();
		while (iter.hasNext()) {
			sb.append(iter.next());
			sb.append(",");
		}

		// Every code is followed by a comma, so the last character is cut; e.g. the buffer "4,9,"
		// gives "4,9", and with nothing checked the result has length zero.
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb
				.toString();

	}

	@Override
	public final void back() {
		// Pending changes are sent before the activity goes back.
		saveIfChanged();
		super.back();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_fragment_set_push_content);
		initTopBar(R.string.push_content_setting, null);

		activity = this;
		mainLayout = (LinearLayout) findViewById(R.id.setpushlay_main);
		scrollView = (ScrollView) findViewById(R.id.setpushlay_sv);

		try {
			// Any exception while loading or building sections is only printed; the null check
			// below covers a failed load.
			profile = LockConfigXmlHelper.loadLockConfigProfile(this);

			itemViews = new HashMap();
			int sectionSizes = profile.imgCollectionCode.size();

			// 把最后一个分组移到最前面
			ImgCollectionItem headvalue = (ImgCollectionItem) profile.imgCollectionCode
					.remove(sectionSizes - 1);
			profile.imgCollectionCode.add(0, headvalue);
			syncSelections();

			// sectionSizes was read before the move, and the move keeps the count, so each
			// collection gets exactly one view at its new index.
			for (int i = 0; i < sectionSizes; i++) {
				String key = ((ImgCollectionItem) profile.imgCollectionCode
						.get(i)).collectionCode;
				PushSectionView sectionView = new PushSectionView(activity,
						(ImgCollectionItem) profile.imgCollectionCode.get(i),
						new PushContentSectionListener(this), i);
				itemViews.put(key, sectionView);

				mainLayout.addView(sectionView, i, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (profile == null) {
			// Without its profile the screen has nothing to show or save.
			CommonUtils.showToast(activity, 0, "推送内容加载失败", Gravity.BOTTOM);
			finish();
			return;
		}
		// The baseline is taken after syncSelections, so flags copied by that call do not count as
		// a user change.
		initialSelection = collectSelectedIds();

		// 其他地方改完后，需要更新checkbox选择状态
		SubscriptionResult subscriptions = new SubscriptionResult();
		subscriptions.requestSubscriptions(this,
				new PushContentLoadCallback(this));

		childSizes = new int[mainLayout.getChildCount()];

		mainLayout.getViewTreeObserver().addOnPreDrawListener(
				new PushContentPreDrawListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The back key saves before the default key handling runs.
			saveIfChanged();
		}
		return super.onKeyDown(keyCode, event);
	}
}
