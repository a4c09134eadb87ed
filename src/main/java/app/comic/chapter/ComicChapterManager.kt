/*
 * Fetches a comic page with Jsoup, collects the chapter entries from its chapter lists and caches
 * them, along with the page URL, under a name the caller supplies. createChapterItems returns a
 * cold Observable: each subscription downloads and parses the page again, then emits true and
 * completes, or reports the exception. findComicChapter and findComicUrl read the two caches
 * afterwards and return null for names that were never parsed or have been evicted.
 * findComicChapter also returns null after a failed parse. One shared instance owns both caches.
 */
package app.comic.chapter

import android.util.LruCache
import app.comic.web.GuFengComic.ATTR_ALT
import app.comic.web.GuFengComic.ATTR_HREF
import app.comic.web.GuFengComic.ATTR_SRC
import app.comic.web.GuFengComic.BASE_URL
import app.comic.web.GuFengComic.CLASS_CHAPTER_TITLE
import app.comic.web.GuFengComic.ELEMENT_CLASS_CHAPTERS
import app.comic.web.GuFengComic.ELEMENT_CLASS_COVER
import app.comic.web.GuFengComic.ELEMENT_CLASS_LIST
import app.comic.web.GuFengComic.ELEMENT_TAG_A
import app.comic.web.GuFengComic.ELEMENT_TAG_IMAGE
import app.comic.web.GuFengComic.ELEMENT_TAG_LI
import cache.file.RxSchedulers
import com.qz.wallpaper.module.comic.entity.ComicChapter
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import org.jsoup.Jsoup

class ComicChapterManager private constructor(){


    /**
     * Keyed by the name passed to createChapterItems. Android's LruCache counts entries by
     * default, so storing a fourth distinct name evicts the least recently used one.
     */
    private var chapterMap: LruCache<String, ArrayList<ComicChapter>> = LruCache(3)
    private var urlMap: LruCache<String, String> = LruCache(3)

    fun createChapterItems(url: String, name: String, ua: String): Observable<Boolean> {
        return Observable.create(ObservableOnSubscribe<Boolean> {
            try {

                // Blocking fetch inside the subscribe callback, with a 30 000 ms timeout and the
                // caller's user agent.
                val doc = Jsoup.connect(url).timeout(30 * 1000).userAgent(ua).get()

                // The cover URL and the comic's own name come from the first image in the cover
                // element. A page without that element or image throws, and the catch turns this
                // into an error.
                var kc = doc.getElementById(ELEMENT_CLASS_COVER).getElementsByTag(ELEMENT_TAG_IMAGE).first()
                val cover = kc.attr(ATTR_SRC)
                val sourceName = kc.attr(ATTR_ALT)

                val chapters = doc.getElementsByClass(ELEMENT_CLASS_CHAPTERS)
                // A new parse replaces the chapters cached for this name.
                chapterMap.remove(name)

                for (c in chapters) {
                    // A block without a title element throws here. A block is parsed only if its
                    // title equals one of the two list headings.
                    val title = c.getElementsByClass(CLASS_CHAPTER_TITLE).first().text();
                    if (title != null && "章节列表" == title || "连载列表" == title) {
                        val lists = c.getElementsByClass(ELEMENT_CLASS_LIST)
                        for (list in lists) {
                            // The list cached by an earlier chapter list of this same page is
                            // reused, so both lists end up in one.
                            val sources = chapterMap.get(name) ?: arrayListOf<ComicChapter>()
                            val li = list.getElementsByTag(ELEMENT_TAG_LI)
                            for (v in li) {
                                val chapter = ComicChapter()
                                chapter.apply {
                                    this.title = v.text()
                                    this.name = sourceName
                                    this.cover = cover
                                    // Hrefs are joined to BASE_URL by plain concatenation, so an
                                    // href of /a/1.html yields BASE_URL followed by /a/1.html.
                                    this.url = BASE_URL + v.getElementsByTag(ELEMENT_TAG_A).first().attr(ATTR_HREF)

                                }
                                sources.add(chapter)
                            }
                            // Stored only when absent. Otherwise sources is already the cached
                            // list and was filled in place.
                            if (chapterMap.get(name) == null) {
                                chapterMap.put(name, sources);
                            }
                        }
                    }

                }
                // The first URL stored for a name is kept. Later calls with a different URL leave
                // it, and the catch block never clears it.
                if (urlMap.get(name) == null) {
                    urlMap.put(name, url)
                }
                it.onNext(true)
                it.onComplete()

            } catch (e: Exception) {
                // Network or parse failures drop the chapters added before the failure and reach
                // the subscriber.
                e.printStackTrace()
                chapterMap.remove(name)
                // tryOnError neither delivers the error nor passes it to the global RxJava handler
                // if the subscriber has already disposed.
                it.tryOnError(e)
            }

        }).compose(RxSchedulers.ioToMain())
    }

    fun findComicUrl(name: String): String? {

        return urlMap.get(name)
    }

    fun findComicChapter(name: String): ArrayList<ComicChapter>? {

        return chapterMap.get(name)
    }

    companion object {
        val instance: ComicChapterManager
            get() = SingletonHolder.manager
        /**
         * Kotlin callers use getInstance(); Java sees this function as instanceOf().
         */
        @JvmName("instanceOf") // the instance getter already has the JVM name getInstance
        fun getInstance() = instance
    }

    /**
     * A Kotlin object is created on first access, so the manager is built only when instance is
     * first read.
     */
    private object SingletonHolder {
        val manager = ComicChapterManager()
    }
}
