/*
 * Holds a reference back to the fragment and is registered in its WebView as "js2java" on API 17
 * and later.
 */
package com.milalix.locker.picdetail;

final class JavascriptBridge {
	final BannerDetailPortalFragment fragment;

	JavascriptBridge(BannerDetailPortalFragment frag) {
		fragment = frag;
	}
}
