/*
 * Shows an ad's detail page in a WebView and works out the page URL, share URL, image link and
 * points score from intent extras, from AdCache or from AdTimerDatabase. The bottom bar shares the
 * link, reloads the start URL, or posts a favorite request with the ad id, type and time through
 * NetRequestTask. Fields are package-visible and the static helpers take the activity as an
 * argument, so the WebView clients, RunJavaScript, BannerHandler and the callbacks built here can
 * read and change shared state such as score, firstLoadFailed, adId and adType. If there is no
 * network when the activity starts, firstLoadFailed is set and the no-network view is shown in
 * place of the page.
 */
package com.milalix.locker.picdetail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.milalix.locker.common.ad.AdCache;
import com.milalix.locker.common.ad.AdTimerDatabase;
import com.milalix.locker.common.http.NetRequestTask;
import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.common.util.TopBarActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Level 2 Banner Detail,show by webview.
 */
@SuppressLint("NewApi")
public class BannerDetailLevel2 extends TopBarActivity implements View.OnClickListener , DownloadListener {
	private static String TAG = "BannerDetail";
	

	
	/**
	 * Held so later network prompts can reuse one Toast instead of creating a new one on each tap.
	 */
	Toast toast = null;

	View hasNetView;
	View noNetView;
	// Webview to show banner detail.
	WebView webView;
	/**
	 * Set to webUrl each time this class starts a load from it.
	 */
	String currentUrl;
	BannerDetailLevel2 activity = this;

	// Add score layout.
	RelativeLayout addScoreLayout;
	/**
	 * Points for viewing this ad. It starts at 0 and is set only when the URL comes from AdCache
	 * or AdTimerDatabase by type.
	 */
	int score;
	/**
	 * True when there was no network in onCreate. handleScore then stores the points instead of
	 * showing them.
	 */
	public boolean firstLoadFailed;
	// ad information.
	int adId = -1;
	/**
	 * The -1 defaults mean "no ad". The favorite request and RunJavaScript.clickLike both check
	 * for values of 0 or more.
	 */
	int adType = -1, adFrom = 0;
	private String webUrl = null;// web address
	private String shareUrl = null;
	String imageLink = null;

	// Feed back buttons.
	View shareButton; // share button
	View favoriteButton;
	private View refreshButton; // refresh button
	private ImageView rightButton; // go back to image queue
	private BannerWebViewClient pageClient;
	Dialog dialog ;
	Handler handler ;



	/**
	 * Show add score.
	 */
	final void showAddScore(int score) {
		addScoreLayout.setVisibility(View.VISIBLE);
		((TextView) addScoreLayout.findViewById(R.id.wap_add_score))
				.setText("+" + score + " 个积分");
		// Slides the score banner in from the left over one second.
		final Animation popIn = AnimationUtils.makeInAnimation(activity, true);
		popIn.setDuration(1000);
		addScoreLayout.startAnimation(popIn);
		popIn.setAnimationListener(new ScoreAnimationListener(this));
	}

	/**
	 * Shows the page and enables the share and favorite buttons again.
	 */
	static void showPageView(BannerDetailLevel2 activity) {
		activity.hasNetView.setVisibility(View.VISIBLE);
		activity.noNetView.setVisibility(View.GONE);
		activity.shareButton.setClickable(true);
		activity.favoriteButton.setClickable(true);
	}

	/**
	 * Shows the earned score, or stores it when the first load failed so it can be shown later.
	 */
	static void handleScore(BannerDetailLevel2 activity) {
		// Example: score 5 with no network at start stores first_load_fail=true and score 5 in
		// prefs. A later call with firstLoadFailed false and score 0 reads those values, shows
		// "+5" and clears both keys.
		if (activity.score > 0 && activity.firstLoadFailed) {
			PrefsHelper.putBoolean("first_load_fail", true);
			PrefsHelper.putInt("first_load_fail_score", activity.score);
		} else if (activity.score > 0 && !activity.firstLoadFailed) {
			// score is reset after showing, so calling this again does not show the same points
			// twice.
			activity.showAddScore(activity.score);
			activity.score = 0;
		} else if (!activity.firstLoadFailed) {
			// This branch runs only when score is 0. A saved score is therefore not shown while a
			// new positive score is pending.
			boolean loadFailed = PrefsHelper.getBoolean("first_load_fail", false);
			int savedScore = PrefsHelper.getInt("first_load_fail_score", 0);
			if (savedScore > 0 && loadFailed) {
				activity.showAddScore(savedScore);
				activity.score = 0;
				PrefsHelper.putBoolean("first_load_fail", false);
				PrefsHelper.putInt("first_load_fail_score", 0);
			}
		}
	}

	@Override
	public final void onBarCreated() {
		CommonUtils.startMainActivity(this) ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Buttons of the title bar.
		case R.id.m_c_right:
			// Opens MainTabHost on tab index 1 and closes this page so it is not left on the back
			// stack.
			startActivity(new Intent(this, MainTabHost.class).putExtra("current_tab_index", 1));
			finish() ;
			break;
		// Buttons of the bottom bar.
		case R.id.iv_detail_share:
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(
					android.content.Intent.EXTRA_TEXT,
					" 好文章就要分享，小伙伴们一起看看吧。" + shareUrl
							+ " 来自：示例锁屏，一款可赚话费的APP");
			// FLAG_ACTIVITY_NEW_TASK is set on the share intent, which is then wrapped in a
			// chooser.
			share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(share, "分享"));
			break;
		case R.id.iv_detail_refresh:
			// Refresh always loads the start URL through RequestUtils.resolveUrl, not the page
			// currently shown.
			if (NetworkUtil.isNetworkConnected(activity)) {
				webView.loadUrl(RequestUtils.resolveUrl(webUrl));
				currentUrl = webUrl ;
			} else {
				// When a toast already exists, it gets a new view and is shown again, so repeated
				// taps do not stack toasts.
				if (toast != null) {
					View toastView = CommonUtils.createToastView(this,
							2, "请开启网络，浏览精彩内容。");
					toast.setView(toastView);
					toast.show();
				} else {
					toast = CommonUtils.showToast(this,
							2, "请开启网络，浏览精彩内容。",
							80);
				}
			}
			break;
		case R.id.iv_detail_favorite:
			if (NetworkUtil.isNetworkConnected(activity)) {
				// No request is sent for the default id of -1.
				if (adId >= 0) {
					int id = adId;
					int type = adType;
					JSONObject json = RequestUtils.buildBaseJson();
					// If putting a field fails, the trace is printed and the request still goes
					// out with the fields that were set.
					try {
						json.put("adID", id);
						json.put("contentType", type);
						json.put("time", CommonUtils.getCurrentTime());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					List valuePairs = RequestUtils
							.buildParams(json);
					// The request runs asynchronously. FavoriteCallback receives this activity to
					// handle the reply.
					NetRequestTask task = new NetRequestTask(this, new FavoriteCallback(this), valuePairs);
					task.execute("http://api.lockscreen.example:8080/?m=MyCollection&a=SetCollect");
				}
			} else {
				if (toast != null) {
					View toastView = CommonUtils.createToastView(this,
							2, "请开启网络");
					toast.setView(toastView);
					toast.show();
				} else {
					toast = CommonUtils.showToast(this,
							2, "请开启网络",
							80);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picdetail_banner_level2);

		// Top bar initiation
		initTopBar(R.string.banner_detail,R.drawable.top_bar_imagequeue_selector) ;
		
		hasNetView = findViewById(R.id.hasnet_view);
		noNetView = findViewById(R.id.nonet_view);
		//Get webview in the resource xml.
		webView = (WebView) findViewById(R.id.wv_detail);
		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on so the page can call the "js2java" bridge.
		webSettings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load go to the network instead of the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// Set zoom control of the webview
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// On Honeycomb and later, the zoom controls are turned off through settings. Older
			// versions hide them on the view.
			CommonUtils.disableZoomControls(webView.getSettings(), new Object[] { Boolean.valueOf(false) });
		} else {
			CommonUtils.hideZoomControls(webView);
		}
		
		
		
		// Javascript interface for calling the like method in javascript code.
		RunJavaScript runJava = new RunJavaScript(this);
		// Page scripts can call RunJavaScript.clickLike through the name "js2java".
		webView.addJavascriptInterface(runJava, "js2java");
		
		//Webviewclient,deal with loading pages and resources. 
		pageClient = new BannerWebViewClient(this);
		BannerWebChromeClient pageChrome = new BannerWebChromeClient(this) ;
		webView.setWebViewClient(pageClient);
		webView.setWebChromeClient(pageChrome);

		// Three buttons.
		shareButton = findViewById(R.id.iv_detail_share);
		refreshButton = findViewById(R.id.iv_detail_refresh);
		favoriteButton = findViewById(R.id.iv_detail_favorite);
		addScoreLayout = (RelativeLayout) findViewById(R.id.show_add_score);
		rightButton = (ImageView) findViewById(R.id.m_c_right);
		rightButton.setVisibility(View.GONE);

		shareButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		// Get Extra information of the Ad.
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, so a bundle without "extraname_ad_id" leaves
		// adId at 0, not -1.
		if (bundle != null) {
			adId = bundle.getInt("extraname_ad_id");
			adType = bundle.getInt("extraname_ad_type");
			adFrom = bundle.getInt("extraname_ad_from");
			
		}
		// For id 0, the click URL from AdCache gets the stored userId appended, and score is not
		// changed.
		if(adId == 0){
			AdCache adCache = AdCache.getInstance(this);
			webUrl = adCache.getClickUrl(adId);
			webUrl = webUrl + PrefsHelper.getString("userId", "");
			shareUrl = adCache.getShareUrl(adId);
			imageLink = null ;
		}else{
			// An explicit URL extra takes priority over the cached ad data and always gives 0
			// points.
			String stringExtra = bundle.getString("extraname_ad_url"); 
			if(stringExtra != null){
				webUrl = stringExtra ;
				shareUrl = bundle.getString("extraname_share_url"); 
				imageLink = bundle.getString("extraname_adImageLink");
				score = 0 ;
			}else if(adType == 0){
				// Type 0 reads AdCache and type 1 reads AdTimerDatabase. Any other type leaves
				// webUrl null.
				AdCache adCache = AdCache.getInstance(this) ;
				webUrl = adCache.getClickUrl(adId) ;
				shareUrl = adCache.getShareUrl(adId) ;
				imageLink = adCache.getImageLink(adId) ;
				score = adCache.getLevel2Points(adId) ;
				
			}else if(adType == 1){
				AdTimerDatabase adTimerDb = AdTimerDatabase.getInstance(this) ;
				webUrl = adTimerDb.getClickUrl(adId) ;
				shareUrl = adTimerDb.getShareUrl(adId) ;
				imageLink = adTimerDb.getImageLink(adId) ;
				score = adTimerDb.getLevel2Points(adId) ;
			}
		}	
		
		// Pages reopened from history earn no points.
		if("history".equals(bundle.getString("history"))){
			score = 0 ;
		}
		

		// No network connection.
		if (!NetworkUtil.isNetworkConnected(activity)) {
			// Share and favorite stay disabled until showPageView makes them clickable again.
			firstLoadFailed = true;
			hasNetView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			shareButton.setClickable(false);
			favoriteButton.setClickable(false);
		}else if(webUrl == null){
			// Returns early, so the download listener and handler below are not set up for this
			// page.
			CommonUtils.showToast(this, 2, "暂无广告详情", 1) ;
			return ;
		}else{
			webView.loadUrl(RequestUtils.resolveUrl(webUrl));
			currentUrl = webUrl ;
		}
		webView.setDownloadListener(this);
		
		// BannerHandler gets this activity, so its messages can act on the fields above.
		handler = new BannerHandler(this);

	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity is destroyed so its window is not leaked.
		if(dialog != null){
			dialog.dismiss() ;
			dialog = null ;
		}
		if (toast != null) {
			toast.cancel();
		}
		super.onDestroy();
	}
	
	
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Downloads are not handled in the WebView. The URL goes to any app that can view it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// FLAG_ACTIVITY_NEW_TASK is added before starting the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

}
