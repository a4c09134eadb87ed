/*
 * Shows a chapter's pictures in a RecyclerView driven by ComicChapterPresenter, which reports back
 * through openChapter, showChapterImages and selectChapter. setupViews applies the saved reading
 * mode and page-turn setting, wires the scroll listener and menu buttons, and calls
 * presenter.initData last, once the list can take images. The presenter is created on first use,
 * so the fragment's arguments must already hold the params.
 */
package com.qz.wallpaper.module.comic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.comic.web.ComicChapterImage
import app.imageloader.ImageLoaderManager
import app.prefs.CommConfigPrefs
import app.wallpaper.ui.TitleBarFragment
import com.qz.wallpaper.R
import com.qz.wallpaper.module.comic.chapter.ComicChapterContract
import com.qz.wallpaper.module.comic.chapter.ComicChapterPresenter

/**
 * The chapter reader: the chapter's pictures in a list; scrolling past the end loads the next chapter.
 * "目录" lists the chapters, "设置" sets the reading mode (1 left to right, 2 right to left, else
 * scrolling down) and one-page-at-a-time turning.
 */
class ComicChapterFragment : TitleBarFragment(), ComicChapterContract.View, ComicSettingView {
    private val recyclerView: RecyclerView get() = requireView().findViewById(R.id.comic_chapter_rcv)

    companion object {
        // Key under which newArgs stores the params; the presenter reads the same key.
        private const val KEY_PARAMS = "extra_comic_params"

        fun newArgs(params: ComicParams) = Bundle().apply { putParcelable(KEY_PARAMS, params) }
    }

    private val presenter by lazy {
        // The !! throws if the arguments lack ComicParams.
        ComicChapterPresenter(requireActivity(), this, requireArguments().getParcelable<ComicParams>(KEY_PARAMS)!!)
    }

    /**
     * One snap helper for the fragment's life, attached or detached as the page-turn setting
     * changes.
     */
    private val snapHelper = PagerSnapHelper()
    /**
     * Backing list of the adapter; it is changed in place and the adapter is notified after each
     * change.
     */
    private val images = mutableListOf<ComicChapterImage>()

    private val imageAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = images.size

        // Each row is a full-width ImageView with adjustViewBounds set, so its height follows the
        // picture's aspect ratio once the picture is loaded.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            adjustViewBounds = true
        }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            ImageLoaderManager.display(holder.itemView, images[position].url)
        }
    }

    override fun createContentView() = R.layout.fragment_comic_chapter

    override fun setupViews() {
        recyclerView.adapter = imageAdapter
        // Sets the layout manager before any data arrives; the adapter set above is kept when the
        // layout manager changes.
        onReadStateChanged(CommConfigPrefs.comicReadState)
        setSwitchPage(CommConfigPrefs.isComicSwitchPage)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Fires only when scrolling stops with at least one image shown and no further
                // scroll possible down or to the right.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && images.isNotEmpty() && !recyclerView.canScrollVertically(1) && !recyclerView.canScrollHorizontally(1)) {
                    presenter.preload()
                }
            }
        })
        requireView().findViewById<View>(R.id.comic_chapter_menu).setOnClickListener {
            // The dialog gets the current chapter and reports a pick as a chapter and its index,
            // which the presenter then shows.
            ComicChapterDialog(requireContext(), presenter.currComicChapter) { chapter, index ->
                presenter.showChapter(chapter, index)
            }.show(presenter.comicChapters, childFragmentManager)
        }
        requireView().findViewById<View>(R.id.comic_chapter_setting).setOnClickListener {
            ComicChapterSettingDialog(requireActivity(), this).show()
        }
        presenter.initData()
    }

    override fun openChapter(title: String?) {
        setTitle(title ?: "")
    }

    /** replace: a chapter opened (its pictures replace the list); otherwise the next chapter is appended. */
    override fun showChapterImages(images: List<ComicChapterImage>, replace: Boolean) {
        // Replacing clears the list first and jumps to the top; appending keeps the reading
        // position.
        if (replace) this.images.clear()
        this.images.addAll(images)
        imageAdapter.notifyDataSetChanged()
        if (replace) recyclerView.scrollToPosition(0)
    }

    override fun selectChapter(position: Int) {
        recyclerView.scrollToPosition(position)
    }

    // The chapter dialog counts the chapters itself.
    override fun setChapterCount(count: Int) {}

    /**
     * Returns -1 when the current chapter is absent from the list.
     */
    override fun getCurrentChapter() = presenter.comicChapters.indexOf(presenter.currComicChapter)

    /** The reading mode chosen in the settings panel. */
    override fun onReadStateChanged(state: Int) {
        // For example, state 2 gives a horizontal, reversed list, so pictures run right to left;
        // state 1 is horizontal and not reversed; any other value scrolls vertically.
        recyclerView.layoutManager = LinearLayoutManager(requireContext(),
            if (state == 1 || state == 2) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, state == 2)
    }

    /** Page switching: one picture per swipe. */
    override fun setSwitchPage(switchPage: Boolean) {
        // Passing null detaches the helper; reattaching to the same list returns early, so
        // repeated calls are harmless.
        snapHelper.attachToRecyclerView(if (switchPage) recyclerView else null)
    }
}
