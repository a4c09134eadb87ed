/*
 * Reads WebParams from its arguments, configures the WebView and loads the URL. Back steps through
 * the page history before closing the activity.
 */
package com.qz.wallpaper.common.webview

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import app.wallpaper.ui.ExtraKeys
import app.wallpaper.ui.TitleBarFragment
import com.qz.wallpaper.R

/**
 * A web page under the title bar: loads WebParams.url and shows WebParams.title.
 */
class WebFragment : TitleBarFragment() {
    private val webView: WebView get() = requireView().findViewById(R.id.webView)

    companion object {
        // Pass the result as this fragment's arguments; setupViews reads the same key.
        fun createArguments(params: WebParams) = Bundle().apply { putParcelable(ExtraKeys.KEY_WEB_PARAMS, params) }
    }

    override fun createContentView() = R.layout.fragment_privacy_web

    override fun setupViews() {
        // Without params, nothing is configured or loaded.
        val params = arguments?.getParcelable<WebParams>(ExtraKeys.KEY_WEB_PARAMS) ?: return
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // When mute is true, media waits for a user gesture; when false, it may play as the page
        // loads.
        webView.settings.mediaPlaybackRequiresUserGesture = params.mute
        // Links open inside this page rather than in a browser.
        webView.webViewClient = WebViewClient()
        setTitle(params.title ?: "")
        // A null url loads an empty string.
        webView.loadUrl(params.url ?: "")
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else activity?.finish()
    }
}
