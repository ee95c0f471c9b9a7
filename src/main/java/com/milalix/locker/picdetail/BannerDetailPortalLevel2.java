/*
 * Activity showing one web page in a WebView with share, refresh and favourite buttons. onCreate
 * reads the intent extras, wires the buttons and clients, then calls load, which either loads
 * currentUrl or switches to the no-network view; the refresh buttons call load again. Favourite
 * posts currentUrl to the server through NetRequestTask, with results going to
 * ServerResultCallback and ResultToastHandler. Every close path ends in finish, which first opens
 * the main screen when the page came from the lock screen.
 */
package com.milalix.locker.picdetail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.milalix.locker.R;
import com.milalix.locker.clientapp.MainTabHost;
import com.milalix.locker.common.http.NetRequestTask;
import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.TopBarActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A portal page opened from a portal link or from the lock screen (extras extraname_ad_url,
 * extraname_from_default_paper, extraname_from_lock_screen). Its links go through
 * PageWebViewClient; share, refresh and favourite act on the page shown. Opened from the lock
 * screen, closing it goes to the main screen.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BannerDetailPortalLevel2 extends TopBarActivity implements View.OnClickListener {
	static final String TAG = "BannerDetailPortalLevel2";

	Context context = this;
	WebView webView;
	String currentUrl;
	String bigPicUrl;
	Dialog loadingDialog;
	Toast toast;
	Handler handler;
	/**
	 * Set by load: true when offline or when no URL was passed; it decides which of the page view
	 * and the no-network view is shown.
	 */
	boolean loadError;
	/** 1: page views are reported (portal pages from the lock screen's pictures). */
	int pageType;
	int adId = -1;
	int adType = -1;
	boolean alwaysShowBars;
	View topBar;
	View shareButton;
	View backButton;
	View closeButton;
	private View hasNetView;
	private View noNetView;
	private boolean fromLockScreen;

	/**
	 * Switches views despite its name: loadError shows noNetView and hides hasNetView, otherwise
	 * the reverse.
	 */
	final void hideLoading() {
		hasNetView.setVisibility(loadError ? View.GONE : View.VISIBLE);
		noNetView.setVisibility(loadError ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picdetail_banner_level2);
		initTopBar(R.string.portal_detail, R.drawable.top_bar_home_selector);
		hasNetView = findViewById(R.id.hasnet_view);
		noNetView = findViewById(R.id.nonet_view);
		topBar = findViewById(R.id.title_view);
		shareButton = findViewById(R.id.iv_detail_share);
		backButton = findViewById(R.id.m_c_back_ll);
		closeButton = findViewById(R.id.m_c_right);
		shareButton.setOnClickListener(this);
		findViewById(R.id.iv_detail_refresh).setOnClickListener(this);
		findViewById(R.id.iv_detail_favorite).setOnClickListener(this);
		findViewById(R.id.tv_refresh).setOnClickListener(this);
		handler = new ResultToastHandler(this);

		Intent intent = getIntent();
		currentUrl = intent.getStringExtra("extraname_ad_url");
		alwaysShowBars = intent.getBooleanExtra("extraname_from_default_paper", false);
		fromLockScreen = intent.getBooleanExtra("extraname_from_lock_screen", false);
		// Only lock-screen opens set pageType to 1; a missing extra means 0.
		pageType = fromLockScreen ? 1 : 0;

		webView = (WebView) findViewById(R.id.wv_detail);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load, refresh included, fetch from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new PageWebViewClient(this, (byte) 0));
		webView.setWebChromeClient(new ProgressChromeClient(this, (byte) 0));
		load();
	}

	private void load() {
		// Example: offline with a URL gives loadError true, nothing is loaded, and the no-network
		// view stays until a refresh tap finds a connection.
		loadError = !NetworkUtil.isNetworkConnected(this) || currentUrl == null;
		if (!loadError) {
			webView.loadUrl(RequestUtils.resolveUrl(currentUrl));
		}
		hideLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_detail_share:
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, currentUrl);
			startActivity(Intent.createChooser(share, null));
			break;
		case R.id.iv_detail_refresh:
		case R.id.tv_refresh:
			load();
			break;
		case R.id.iv_detail_favorite:
			// Offline taps do nothing and show no message.
			if (NetworkUtil.isNetworkConnected(this)) {
				JSONObject json = RequestUtils.buildBaseJson();
				try {
					json.put("url", currentUrl);
					json.put("time", CommonUtils.getCurrentTime());
				} catch (JSONException e) {
					// A JSONException is only printed; the request is still sent with whatever
					// fields were put.
					e.printStackTrace();
				}
				List params = RequestUtils.buildParams(json);
				new NetRequestTask(this, new ServerResultCallback(this), params)
						.execute("http://apiv3.app.example:8888/lockmm_portals/collectArticle");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBarCreated() {
		finish();
	}

	@Override
	public void back() {
		// Back walks the WebView's history first and only closes the page at its first entry.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		// Back, the bar and onBarCreated all close through finish, so any page opened from the
		// lock screen returns to MainTabHost in a new task.
		if (fromLockScreen) {
			Intent main = new Intent(this, MainTabHost.class);
			main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(main);
		}
		super.finish();
	}
}
