/*
 * Sets up a WebView once, at construction, and forwards its navigation events to a
 * WebViewContract.View. Each URL load the WebView offers for override goes to
 * view.shouldOverrideUrlLoading first, and each finished page calls view.onPageFinished. The
 * settings enable JavaScript, DOM and database storage, an application cache and a geolocation
 * database, placed in disk-cache directories from HttpUtils, plus cache-first loading. The loadUrl
 * overloads pass straight through, so any load through this class already has these settings.
 */
package app.comic.web

import android.content.Context
import android.os.Build
import android.view.View
import app.http.reflect.HttpUtils
import app.webview.contract.WebViewContract
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class CommonWebDelegate(private val webView: WebView, private val view: WebViewContract.View) {

    /**
     * HttpUtils needs this context to resolve the cache directories below.
     */
    private val context: Context = webView.context

    init {
        setupWebViewSetting()
    }

    private fun setupWebViewSetting() {
        webView.setVerticalScrollbarOverlay(false)// 垂直滚动条不覆盖在内容上
        webView.setHorizontalScrollbarOverlay(false)// 水平滚动条不覆盖在内容上
        webView.isScrollbarFadingEnabled = true //自动隐藏滚动条
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET//滚动条风格
        webView.isDrawingCacheEnabled = true
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {

                // Returning true stops the WebView from loading the URL, leaving the navigation to
                // the view.
                if (view.shouldOverrideUrlLoading(url)) {
                    return true
                }
                // Any URL the view declines falls back to the client's default handling.
                return super.shouldOverrideUrlLoading(webView, url)
            }

            // The view is told only that loading finished, without the URL.
            override fun onPageFinished(webView: WebView, s: String) {
                view.onPageFinished()
            }
        }

        val settings = webView.settings

        settings.setSavePassword(false)
        settings.setSaveFormData(true)
        settings.allowFileAccess = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.builtInZoomControls = true
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setSupportMultipleWindows(false);// 多窗口
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        settings.databaseEnabled = true //开启 database storage API 功能


        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true

        settings.setGeolocationEnabled(true)// 设置是否开启定位功能

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, HTTPS pages may load some insecure subresources, as a typical
            // browser would.
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }

        settings.setAppCacheMaxSize(Long.MAX_VALUE)

        //Application  Caches  缓存文件存放目录


        val appCacheDir = HttpUtils.getDiskCacheFile(context, "web");
        settings.setAppCacheEnabled(true);
        // The application cache lives in the directory HttpUtils returns for "web".
        settings.setAppCachePath(appCacheDir.absolutePath);
        //设置  Application  Caches  缓  存  大小 5M 
        settings.setAppCacheMaxSize((5 * 1024 * 1024).toLong());


        var parent = HttpUtils.getDiskCacheFile(context, "geolocation");


        // Geolocation permission data is kept under the directory HttpUtils returns for
        // "geolocation".
        settings.setGeolocationDatabasePath(parent.absolutePath)

        settings.pluginState = WebSettings.PluginState.ON_DEMAND

        //其他细节操作
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK; //  缓  存模  式

        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired and goes to the
        // network only when there is no cached copy.
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportZoom(false)

    }

    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    fun loadUrl(url: String, params: MutableMap<String, String>) {
        // The map entries are sent as extra HTTP request headers for this load.
        webView.loadUrl(url, params)
    }


}
