/*
 * Pairs a chapter-reading presenter and its view as two nested interfaces. The view asks for a
 * chapter's images through requestChapter, which takes an optional callback that receives the
 * image list, and shows a ComicChapter together with a count. Presenters also implement
 * ComicViewListener, so the same object takes reading-state and page-switching callbacks.
 */
package app.comic.chapter

import app.comic.web.ComicChapterImage
import app.comic.web.ComicViewListener
import com.qz.wallpaper.module.comic.entity.ComicChapter

interface ComicChapterContract {
    /**
     * Presenters also receive reading-mode and page-switching callbacks through ComicViewListener.
     */
    interface Presenter: ComicViewListener {

        /**
         * 设置章节菜单数量
         */
        fun setChapterCount(count: Int)

        /**
         * 获取当前章节
         */
        fun getCurrentChapter(): Int

        fun showChapterImages(images: List<ComicChapterImage>, replace: Boolean)

        fun selectChapter(position: Int)

        fun openChapter(title: String?)
    }


    interface View {

        fun preload()

        fun setProgress(progress: Float)

        fun requestChapter(url: String?, call: ((List<ComicChapterImage>) -> Unit)?)

        fun showChapter(chapter: ComicChapter, count: Int)
    }
}
