/*
 * WebView client for the banner that blocks all link navigation.
 */
package com.weltatro.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BannerAdWebViewClient extends WebViewClient {

    final BannerAdView1373232236 view;

    BannerAdWebViewClient(BannerAdView1373232236 view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true for every URL keeps the WebView from loading any link itself.
        return true;
    }
}
