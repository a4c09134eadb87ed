package app.webview.contract

interface WebViewContract {
    /**
     * Hosts implement this to decide URL handling and to react to retry requests.
     */
    interface WebViewCallback {
        fun shouldOverrideUrl(url: String): Boolean

        fun onRetry()
    }

    /**
     * A web page host: decides which URLs the WebView loads itself, and hears when a page has loaded.
     */
    interface View {
        fun shouldOverrideUrlLoading(url: String): Boolean

        fun onPageFinished()
    }
}
