/*
 * Shows a web page inside a title-bar fragment, taking its title and URL from a WebParams
 * parcelable in the fragment arguments. setupViews configures the WebView before loading the URL,
 * so every setting is already in place for the first load. Back presses step through the WebView's
 * history and finish the host activity once there is no earlier page to return to.
 */
package com.qz.wallpaper.common.webview

import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.qz.wallpaper.R
import app.wallpaper.ui.ExtraKeys
import app.wallpaper.ui.TitleBarFragment

class PrivacyWebFragment : TitleBarFragment() {
    /**
     * Looked up again from the inflated view on each access; requireView throws if it is used
     * before the view exists or after it is destroyed.
     */
    private val webView: WebView get() = requireView().findViewById(R.id.webView)


    // Lazy so the arguments are read on first use, once attached. Null when there are no arguments
    // or no ExtraKeys.KEY_WEB_PARAMS entry.
    private val webParams: WebParams? by lazy {
        arguments?.getParcelable<WebParams>(ExtraKeys.KEY_WEB_PARAMS)
    }

    override fun createContentView() = R.layout.fragment_privacy_web

    /** 设置 webView 配置属性 */
    private fun setupWebView() {
        webView.setVerticalScrollbarOverlay(false)
        webView.setHorizontalScrollbarOverlay(false)
        webView.setScrollbarFadingEnabled(true)
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
        webView.isDrawingCacheEnabled = true

        val webSettings = webView.settings
        webSettings.allowFileAccess = true// 设置允许访问文件数据
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true
        webSettings.setSupportMultipleWindows(false)
        webSettings.loadWithOverviewMode = true
        webSettings.databaseEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true

        // 通过WebView访问HTTPS页面中的内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // mixedContentMode only exists from API 21, hence the version check; compatibility
            // mode lets an HTTPS page load some HTTP content.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.setSupportZoom(false)
        // Cached copies are used whenever present, even if stale, and the network is only used on
        // a cache miss.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
    }

    override fun onBackPressed() {
        // The press is ignored while this fragment is not the visible one.
        if (!isSupportVisible()) return

        val view: WebView? = webView
        if (view != null && view.canGoBack()) {
            view.goBack()
        } else {
            activity?.finish()
        }
    }

    override fun setupViews() {
        setupWebView()

        val params: WebParams? = webParams
        if (params != null) {
            setTitle(params.title ?: "")
            // A null title or url falls back to an empty string; with no params nothing is loaded
            // and the title stays unchanged.
            webView.loadUrl(params.url ?: "")
        }
    }

}
