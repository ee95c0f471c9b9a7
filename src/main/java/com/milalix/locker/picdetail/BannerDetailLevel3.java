/*
 * Shows a web page from the "extraname_bigpic_url" extra in a WebView, with back, refresh and
 * forward buttons that move through the WebView's own history. Level3WebViewClient and
 * Level3WebChromeClient get this activity, so they can use its package-visible fields and call the
 * static showPageView to swap the no-network view for the page.
 */
package com.milalix.locker.picdetail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.R;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.TopBarActivity;

/**
 * Show web page detail.
 */
@SuppressLint("NewApi")
public class BannerDetailLevel3 extends TopBarActivity implements View.OnClickListener{
	
	private String pageUrl ;
	
	WebView webView ;
	
	public BannerDetailLevel3 activity = this ;
	
	/**
	 * Reused for network prompts, in the same way as on the level-2 page.
	 */
	Toast toast = null ;
	
	View noNetView ;
	View hasNetView ;
	
	private View backButton ;
	View refreshButton ;
	private View forwardButton ;
	
	public Dialog dialog ;
	private Level3WebViewClient pageClient;

	
	/**
	 * Shows the page view and hides the no-network view.
	 */
	static void showPageView(BannerDetailLevel3 activity) {
		activity.hasNetView.setVisibility(View.VISIBLE);
		activity.noNetView.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picdetail_banner_level3) ;
		// The URL extra is read before the WebView is set up and is only loaded later if there is
		// a network.
		pageUrl = getIntent().getStringExtra("extraname_bigpic_url") ;
		// Top bar initiation
		initTopBar(R.string.banner_detail,R.drawable.top_bar_home_selector) ;
		// Show page.
		webView = (WebView) findViewById(R.id.wv_detail3);
		pageClient = new Level3WebViewClient(this) ;
		// The clients are set before any load, so they see the first page too.
		webView.setWebViewClient(pageClient);
		webView.setWebChromeClient(new Level3WebChromeClient(this)) ;
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// On Honeycomb and later, zoom controls are turned off through settings. Older versions
		// hide them on the view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			CommonUtils.disableZoomControls(webView.getSettings(), new Object[] { Boolean.valueOf(false) });
		} else {
			CommonUtils.hideZoomControls(webView);
		}
		
		// initiate three buttons
		backButton = findViewById(R.id.iv_page_back) ;
		refreshButton = findViewById(R.id.iv_page_refresh) ;
		forwardButton = findViewById(R.id.iv_page_forward) ;
		
		backButton.setOnClickListener(this) ;
		refreshButton.setOnClickListener(this) ;
		forwardButton.setOnClickListener(this) ;
		
		hasNetView = findViewById(R.id.hasnet_view) ;
		noNetView  = findViewById(R.id.nonet_view) ;
		// Without a network at start, nothing is loaded and only the no-network view is shown.
		if(!NetworkUtil.isNetworkConnected(activity)){
			hasNetView.setVisibility(View.GONE) ;
			noNetView.setVisibility(View.VISIBLE);
		}else{
			// The extra is passed through RequestUtils.resolveUrl before loading.
			webView.loadUrl(RequestUtils.resolveUrl(pageUrl));
		}
	}
	
	@Override
	public final void onBarCreated(){
		CommonUtils.startMainActivity(this) ;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_page_back:
			webView.goBack() ;
			break ;
		case R.id.iv_page_refresh:
			if(NetworkUtil.isNetworkConnected(activity)){
				// Unlike the level-2 page, refresh reloads the page currently shown, not the start
				// URL.
				webView.reload() ;
			}else{
				// An existing toast gets a new view and is shown again, so taps do not stack
				// toasts.
				if(toast != null){
					View toastView = CommonUtils.createToastView(this, 2, "请开启网络，浏览精彩内容。") ;
					toast.setView(toastView) ;
					toast.show();
				}else{
					toast = CommonUtils.showToast(this, 2, "请开启网络，浏览精彩内容。", 80) ;
				}
			}
			break ;
		case R.id.iv_page_forward:
			webView.goForward() ;
			break ;
		default:break ;
		}
	}

	
}
