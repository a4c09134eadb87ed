// Stand-in for Tencent TBS (X5)'s WebViewClient: the callbacks the stand-in WebView hands on from android.webkit.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public void onLoadResource(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
