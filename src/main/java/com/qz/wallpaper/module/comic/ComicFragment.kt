/*
 * Shows a comic site in a WebView under a title bar, loading either a URL passed in the arguments
 * or the configured comic tab URL, with an EmptyView over the container marking load progress.
 * CommonWebDelegate drives the WebView and reports back through the WebViewContract.View methods
 * here. onPageFinished and createChapterItems move the EmptyView status, and
 * shouldOverrideUrlLoading inspects /manhua/ paths to parse a comic's chapters or open the chapter
 * reader. Back presses walk the web history before leaving, and title bar actions either finish
 * the activity or open the history screen.
 */
package com.qz.wallpaper.module.comic

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.qz.wallpaper.R
import app.wallpaper.ui.TitleBarFragment
import app.config3.ConfigIndexTab
import app.webview.contract.WebViewContract
import app.comic.chapter.ComicChapterManager
import app.comic.web.GuFengComic
import com.qz.wallpaper.module.setting.history.HistoryFragment
import app.prefs.CommConfigPrefs
import com.tencent.smtt.sdk.WebView
import com.privibex.framework.integration.ImmersionBarOptions
import com.privibex.framework.uikit.FragmentHolderActivity
import com.privibex.framework.uikit.emptyview.EmptyView
import com.privibex.framework.uikit.titlebar.TitleBarLayout

class ComicFragment : TitleBarFragment(), WebViewContract.View {

    private var throttleClickTime: Long = 0L

    /**
     * Lazy because it needs the fragment's view, so it must not be touched before the view exists;
     * the same holds for comicDelegate.
     */
    private val emptyView: EmptyView? by lazy {
        createEmpty()
    }

    private val comicDelegate: CommonWebDelegate by lazy {
        CommonWebDelegate(requireView().findViewById(R.id.webView), this)
    }

    /**
     * Read once when the fragment is constructed, so later config changes are not picked up by
     * this instance.
     */
    private val comic: ConfigIndexTab? = CommConfigPrefs.commConfig?.comicTab

    companion object {

        const val EXTRA_URL = "extra_url"
        const val EXTRA_SHOW_DRAWER = "extra_show_drawer"

        fun newArgs(showDrawer: Boolean = true): Bundle {
            return Bundle().apply {
                putBoolean(EXTRA_SHOW_DRAWER, showDrawer)
            }
        }

        /**
         * Turning the drawer off is what makes the back icon appear and lets actions 0 and 1
         * finish the activity.
         */
        fun newArgsWithUrl(url: String): Bundle {
            return Bundle().apply {
                putString(EXTRA_URL, url)
                putBoolean(EXTRA_SHOW_DRAWER, false)
            }
        }
    }

    private fun createEmpty(): EmptyView {
        return EmptyView.Builder(requireContext(), requireView().findViewById<FrameLayout>(R.id.comic_container)).build()
    }

    override fun onBackPressed() {
        val webView: WebView? = view?.findViewById(R.id.webView)
        // Steps back through web history first, and only falls through to the default handling
        // when the WebView has none or is gone.
        webView?.takeIf { it.canGoBack() }?.let {
            it.goBack()
        } ?: kotlin.run {
            super.onBackPressed()
        }
    }

    override fun applyImmersionBar(): ImmersionBarOptions? {
        return ImmersionBarOptions.Builder()
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .statusBarColor(android.R.color.white)
            .build()
    }

    override fun createContentView() = R.layout.fragment_comic

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            immersionBar?.init()
        }
    }

    override fun onPageFinished() {
        emptyView?.onStatusChanged(3)
    }

    override fun onClicked(v: View, action: Int) {
        when (action) {
            0, 1 -> {
                // Compared with == false so that null arguments do nothing, while arguments
                // without the key count as false and finish the activity.
                if (arguments?.getBoolean(EXTRA_SHOW_DRAWER) == false) {
                    activity?.finish()
                }
            }
            4 -> {
                FragmentHolderActivity.launch(context, HistoryFragment::class.java)
            }
        }
    }

    override fun setupViews() {
        super.setupViews()
        setTitle(comic?.title ?: "漫画")
        requireView().findViewById<TitleBarLayout>(R.id.titleBar).setRightTitle("历史记录")
        requireView().findViewById<TitleBarLayout>(R.id.titleBar).removeStatusBar()
        requireView().findViewById<TitleBarLayout>(R.id.titleBar)
            .setLeftIconRes(if (arguments?.getBoolean(EXTRA_SHOW_DRAWER) == false) R.mipmap.ic_back else 0)
        // A passed URL wins over the configured tab URL, which itself falls back to the comic base URL.
        if (arguments?.getString(EXTRA_URL) != null) {
            comicDelegate.loadUrl(arguments?.getString(EXTRA_URL)!!)
        } else {
            comicDelegate.loadUrl(comic?.url ?: GuFengComic.BASE_URL)
        }
        emptyView?.onStatusChanged(1)
    }

    /**
     * Passes the WebView's user agent so the chapter fetch identifies itself as the page does;
     * status 1 is set here and 3 once the fetch ends, successful or not.
     */
    private fun createChapterItems(url: String, comicId: String) {
        emptyView?.onStatusChanged(1)
        ComicChapterManager.getInstance().createChapterItems(url, comicId, requireView().findViewById<WebView>(R.id.webView).settings.userAgentString)
            .`as`(bindLifecycle())
            // A failed parse still clears the loading view: the page itself loads on its own.
            .subscribe({ emptyView?.onStatusChanged(3) }, { emptyView?.onStatusChanged(3) })
    }

    /**
     * For /manhua/abc the segments are [manhua, abc], so chapters are parsed and false lets the
     * WebView load the page. For /manhua/abc/12.html there are three segments, so the chapter
     * reader may open and true stops the load. URLs containing ty/sv are blocked, and all others
     * load normally.
     */
    override fun shouldOverrideUrlLoading(url: String): Boolean {
        run {
            if (url.contains("ty/sv")){
                return true
            }
            Uri.parse(url).apply {
                val paths = this.pathSegments
                paths.firstOrNull()?.let { first ->
                    val manhuaPaths = paths.takeIf { paths.size > 1 && first == "manhua" }
                    manhuaPaths?.let {
                        val comicId = manhuaPaths[1]
                        when (manhuaPaths.size) {
                            2 -> {
                                createChapterItems(url, comicId)
                            }
                            3 -> {
                                // A second tap within 500 ms is dropped, yet true is still
                                // returned, so the WebView does not navigate either way.
                                if (System.currentTimeMillis() - throttleClickTime >= 500) {
                                    throttleClickTime = System.currentTimeMillis()
                                    // Nothing opens if no chapter list is known for this comic id
                                    // yet, for example before the comic's own page was parsed.
                                    ComicChapterManager.getInstance().findComicChapter(comicId)?.also {
                                        FragmentHolderActivity.startFragment(requireContext(), ComicChapterFragment::class.java, ComicChapterFragment.newArgs(ComicParams(comicId, url)))
                                    }
                                }
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }
    }

}
