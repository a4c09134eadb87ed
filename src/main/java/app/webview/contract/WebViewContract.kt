package app.webview.contract

interface WebViewContract {
    /**
     * Hosts implement this to decide URL handling and to react to retry requests.
     */
    interface WebViewCallback {
        fun shouldOverrideUrl(url: String): Boolean

        fun onRetry()
    }
}
