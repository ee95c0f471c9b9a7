/*
 * Shows a portal page in a WebView inside the MainTabHost host activity. It loads the URL passed
 * in the "extraname_ad_url" argument or a default index URL, and switches to a no-network view
 * when there is no connection. The helper classes keep a reference back to this fragment and read
 * or write its package-visible fields. PortalWebViewClient and ProgressWebChromeClient manage
 * progressDialog, the toolbar buttons and the pending score banner. CollectCallback posts favorite
 * results to handler, and SlideGestureListener receives touches through onTouch. onAttach has to
 * run before onCreateView, because hostActivity is used there for network checks and toasts.
 */
package com.milalix.locker.picdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.locker.R;
import com.milalix.locker.clientapp.MainTabHost;
import com.milalix.locker.common.MainApp;
import com.milalix.locker.common.http.NetRequestTask;
import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.PrefsHelper;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public final class BannerDetailPortalFragment extends Fragment
		implements View.OnClickListener, View.OnTouchListener, DownloadListener {
	/**
	 * Shared toast reused by this fragment and its helpers: once it exists, later messages replace
	 * its view and show it again instead of creating another toast.
	 */
	Toast toast;
	/**
	 * articleId and portalId start at -1 and are sent as strings in the statistics requests made
	 * by PortalWebViewClient.onPageFinished.
	 */
	int articleId = -1;
	String bigPicUrl;
	private ImageView mC_Right;
	/**
	 * Time in milliseconds of the last back press that had no WebView history to go back to, used
	 * for the double-press exit check.
	 */
	private long lastBackTime;
	private TextView mC_Title;
	/**
	 * URL last navigated to; share, refresh and favorite act on it, and shouldOverrideUrlLoading
	 * replaces it on every intercepted link.
	 */
	String currentUrl;
	/**
	 * Only the value 1 makes onPageFinished send the statistics requests.
	 */
	int entryType;
	private GestureDetector gestureDetector;
	/**
	 * Set when there is no network at view creation or when the WebView reports an error; it
	 * decides whether a pending score is shown now or saved for later.
	 */
	public boolean loadFailed;
	private PortalWebViewClient portalClient;

	private TextView tv_Refresh;

	View hasNetView, noNetView;

	private View backLL;

	WebView webView;

	RelativeLayout show_Add_Score;

	Handler handler;

	/**
	 * Score waiting to be shown once the page loads; the web clients show it or store it when it
	 * is above zero, and reset it to 0 after showing it.
	 */
	int pendingScore;

	MainTabHost hostActivity;

	View titleView;
	/**
	 * Loading dialog opened in onPageStarted and dismissed at 35% progress or on page finish,
	 * whichever comes first; it is null while none is showing.
	 */
	Dialog progressDialog;

	View shareButton, refreshButton, favoriteButton;

	int portalId = -1;

	private String adUrl;

	/**
	 * Slides in the score banner over one second; ScoreInAnimationListener then chains a delayed
	 * slide-out that hides it again. For example, score 5 shows "+5 个积分".
	 */
	final void showAddScore(int score) {
		show_Add_Score.setVisibility(View.VISIBLE);
		((TextView) show_Add_Score.findViewById(R.id.wap_add_score))
				.setText("+" + score + " 个积分");
		final Animation animIn = AnimationUtils.makeInAnimation(hostActivity,
				true);
		animIn.setDuration(1000);
		show_Add_Score.startAnimation(animIn);
		animIn.setAnimationListener(new ScoreInAnimationListener(this));
	}

	/**
	 * Share and favorite stop responding so they can't act on a page that is not shown;
	 * PortalWebViewClient.onPageFinished makes them clickable again.
	 */
	private void showNoNetView() {
		hasNetView.setVisibility(View.GONE);
		noNetView.setVisibility(View.VISIBLE);
		shareButton.setClickable(false);
		favoriteButton.setClickable(false);
	}

	@Override
	public final void onAttach(Activity activity) {
		// The cast requires the host to be a MainTabHost; any other activity throws
		// ClassCastException here.
		hostActivity = (MainTabHost) activity;
		super.onAttach(activity);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// Back first steps through the WebView history and only reaches the exit check when there
		// is none left.
		case R.id.m_c_back_ll:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				// a second press within 3 seconds closes the host activity
				if (Calendar.getInstance().getTimeInMillis()
						- lastBackTime > 3000) {
					// Only the first press of a pair stores its time. For example, a press at
					// 10,000 ms is stored, and a second press at 11,500 ms comes 1,500 ms later,
					// which is within 3,000, so the activity finishes.
					lastBackTime = Calendar.getInstance().getTimeInMillis();
					CommonUtils
							.showToast(hostActivity, 2, "再按一次退出示例应用", Gravity.BOTTOM);
				} else {
					hostActivity.finish();
				}
			}
			break;
		case R.id.m_c_right:
			hostActivity.selectTab(1);
			break;
		case R.id.tv_refresh:// 内页刷新
			if (!NetworkUtil.isNetworkConnected(hostActivity)) {
				showNoNetView();
			} else {
				// The no-network refresh reloads the entry URL adUrl, not the last visited
				// currentUrl.
				webView.loadUrl(RequestUtils.resolveUrl(adUrl));
			}
			break;
		case R.id.iv_detail_share:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(
					Intent.EXTRA_TEXT,
					" 好文章就要分享，小伙伴们一起看看吧。" + currentUrl
							+ " 来自：示例应用，一款可赚话费的APP");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, "分享"));
			break;
		case R.id.iv_detail_refresh:
			if (NetworkUtil.isNetworkConnected(hostActivity)) {
				// The toolbar refresh reloads whichever page is current.
				webView.loadUrl(RequestUtils.resolveUrl(currentUrl));
			} else {
				if (toast != null) {
					View view = CommonUtils.createToastView(hostActivity,
							2, "请开启网络，浏览精彩内容。");
					toast.setView(view);
					toast.show();
				} else {
					toast = CommonUtils.showToast(hostActivity,
							2, "请开启网络，浏览精彩内容。",Gravity.BOTTOM);
				}
			}
			break;
		case R.id.iv_detail_favorite:
			if (NetworkUtil.isNetworkConnected(hostActivity)) {
				// Sends the current URL and time with the base parameters; CollectCallback turns
				// the reply into handler message 0 or 1 for FavoriteResultHandler.
				MainTabHost host = hostActivity;
				String url = currentUrl;
				JSONObject params = RequestUtils.buildBaseJson();
				try {
					params.put("url", url);
					params.put("time", CommonUtils.getCurrentTime());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				List list = RequestUtils.buildParams(params);
				new NetRequestTask(host, new CollectCallback(this), list)
						.execute(new String[] { "http://apiv3.app.example:8888/lockmm_portals/collectArticle" });
			} else {
				if (toast != null) {
					View view = CommonUtils.createToastView(hostActivity,
							2, "请开启网络");
					toast.setView(view);
					toast.show();
				} else {
					toast = CommonUtils.showToast(hostActivity,
							2, "请开启网络",Gravity.BOTTOM);
				}
			}
			break;
		}
	}
	static String TAG = "BannerDetailPortal";
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Same key name that PortalWebViewClient uses for the URL extra when it opens
			// BannerDetailPortalLevel2.
			adUrl = bundle.getString("extraname_ad_url");
		}
		// A missing or empty argument falls back to the default index URL, built from the stored
		// user id (empty if unset) and the app package name.
		if (TextUtils.isEmpty(adUrl)) {
			adUrl = "http://portal.app.example:8888/lockmm_portals/toIndex?userID="
					+ PrefsHelper.getString("userId", "")
					+ "&packageName="
					+ MainApp.instance.getPackageName()
					+ "&channelNO=103";
		}
		currentUrl = adUrl;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.picdetail_banner_level2, container, false);
		hasNetView = view.findViewById(R.id.hasnet_view);
		noNetView = view.findViewById(R.id.nonet_view);
		tv_Refresh = (TextView) view.findViewById(R.id.tv_refresh);
		tv_Refresh.setOnClickListener(this);
		webView = (WebView) view.findViewById(R.id.wv_detail);
		final WebSettings webSettings = webView.getSettings();
		// JavaScript is on and caching is off, so every load goes to the network.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= 11) {
			CommonUtils.disableZoomControls(webView.getSettings(),
					new Object[] { Boolean.valueOf(false) });
		} else {
			CommonUtils.hideZoomControls(webView);
		}

		// The bridge is added as "js2java" only on API 17 and later; on API 11 to 16 no bridge is
		// added and the listed built-in interfaces are removed instead.
		if (Build.VERSION.SDK_INT >= 17) {
			JavascriptBridge js2java = new JavascriptBridge(this);
			webView.addJavascriptInterface(js2java, "js2java");
		} else if (Build.VERSION.SDK_INT >= 11) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}
		// The byte argument only selects the package-visible constructor.
		portalClient = new PortalWebViewClient(this, (byte) 0);
		webView.setWebViewClient(portalClient);
		ProgressWebChromeClient progressWebChromeClient = new ProgressWebChromeClient(
				this, (byte) 0);
		webView.setWebChromeClient(progressWebChromeClient);
		// Touches on the WebView reach this detector through onTouch; SlideGestureListener changes
		// the tab bar on mostly vertical scrolls.
		gestureDetector = new GestureDetector(new SlideGestureListener(this,
				(byte) 0));
		webView.setOnTouchListener(this);

		shareButton = view.findViewById(R.id.iv_detail_share);
		refreshButton = view.findViewById(R.id.iv_detail_refresh);
		favoriteButton = view.findViewById(R.id.iv_detail_favorite);

		show_Add_Score = (RelativeLayout) view
				.findViewById(R.id.show_add_score);

		titleView = view.findViewById(R.id.title_view);
		backLL = view.findViewById(R.id.m_c_back_ll);
		mC_Right = (ImageView) view.findViewById(R.id.m_c_right);
		mC_Title = (TextView) view.findViewById(R.id.m_c_title);
		// The title bar and toolbar buttons start hidden; onPageStarted shows them only for URLs
		// that contain "internal".
		backLL.setVisibility(View.GONE);
		mC_Right.setVisibility(View.GONE);
		mC_Title.setText(R.string.portal_detail);

		titleView.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
		refreshButton.setVisibility(View.GONE);
		favoriteButton.setVisibility(View.GONE);

		shareButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		mC_Right.setOnClickListener(this);
		backLL.setOnClickListener(this);
		if (!NetworkUtil.isNetworkConnected(hostActivity)) {
			// With no network, loadFailed makes any pending score get stored instead of shown.
			loadFailed = true;
			showNoNetView();
		} else {
			if (adUrl != null) {
				webView.loadUrl(RequestUtils.resolveUrl(adUrl));
			} else {
				CommonUtils
						.showToast(hostActivity, 2, "暂无广告详情", Gravity.CENTER_HORIZONTAL);
				return view;
			}
		}
		// Downloads go to onDownloadStart; the handler created here is the one CollectCallback
		// posts to.
		webView.setDownloadListener(this);
		handler = new FavoriteResultHandler(this);
		return view;
	}

	@Override
	public final void onDestroy() {
		// The dialog is dismissed before the fragment goes away, and cleared so no web callback
		// dismisses it again.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (toast != null) {
			toast.cancel();
		}
		super.onDestroy();
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		// Downloads are not handled by the WebView; the URL is handed to whichever app handles
		// ACTION_VIEW.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The detector's result is returned; false lets the WebView handle the touch as usual.
		return gestureDetector.onTouchEvent(event);
	}
}
