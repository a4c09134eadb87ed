package com.qz.wallpaper.module.comic

import app.wallpaper.Ui
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.history.db.HistoryDao
import app.comic.chapter.ComicChapterManager
import app.comic.web.GuFengComic
import com.privibex.framework.schema.SchemaActivity
import com.privibex.framework.uikit.FragmentHolderActivity
import com.qz.wallpaper.R
import com.tencent.smtt.sdk.WebView
import model.entity.MangaEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The comic link opens the comic site; a comic's page lists its chapters, a chapter opens in the reader and shows in the history. */
@RunWith(RobolectricTestRunner::class)
class ComicReadTest {

    private fun startedActivity(): FragmentHolderActivity {
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(FragmentHolderActivity::class.java, next).setup().get()
    }

    @Test
    fun comicChaptersListAndOpen() {
        Robolectric.buildActivity(SchemaActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("pictureStore://web/comic"))).create()
        val site = startedActivity()
        // The found view's first child is cast to the platform WebView, whose shadow keeps the
        // last loaded URL and the client.
        val web = (site.findViewById<WebView>(R.id.webView).getChildAt(0) as android.webkit.WebView)
        assertEquals(GuFengComic.BASE_URL, shadowOf(web).lastLoadedUrl)

        // the user taps a comic, then its first chapter, on the site's pages
        val client = shadowOf(web).webViewClient
        // Returning false lets the comic's index page load in the web view, while its chapters are
        // built in the background; Ui.await waits for them.
        assertFalse(client.shouldOverrideUrlLoading(web, GuFengComic.BASE_URL + "/manhua/c1/"))
        Ui.await { ComicChapterManager.instance.findComicChapter("c1") != null }
        assertEquals(listOf("第1话", "第2话", "第3话"), ComicChapterManager.instance.findComicChapter("c1")!!.map { it.title })
        // A chapter URL returns true: the client handles it by starting the reader instead of
        // loading it.
        assertTrue(client.shouldOverrideUrlLoading(web, GuFengComic.BASE_URL + "/manhua/c1/1.html"))

        val reader = startedActivity()
        val pictures = reader.findViewById<RecyclerView>(R.id.comic_chapter_rcv)
        Ui.await { pictures.adapter!!.itemCount > 0 }
        // Chapter 1 of c1 gives three pictures, and opening it saves a history row whose
        // chapterUrl is this chapter.
        assertEquals(3, pictures.adapter!!.itemCount)
        assertEquals(GuFengComic.BASE_URL + "/manhua/c1/1.html", HistoryDao.getInstance().findByTitle("山海奇谈")?.chapterUrl)

        // "目录" lists the comic's chapters
        reader.findViewById<View>(R.id.comic_chapter_menu).performClick()
        // The menu click adds a DialogFragment, and idling runs that transaction.
        shadowOf(Looper.getMainLooper()).idle()
        val chapterFragment = reader.supportFragmentManager.findFragmentById(R.id.fragment_holder) as ComicChapterFragment
        // The chapter dialog is taken to be the last child fragment, so it must be the one added
        // most recently.
        val chapters = (chapterFragment.childFragmentManager.fragments.last() as DialogFragment).requireDialog().findViewById<RecyclerView>(R.id.comic_chapters_rcv)
        assertEquals(3, chapters.adapter!!.itemCount)

        // 历史记录 lists the comic read: the list fills the screen, the row its own height
        Ui.tap(Ui.find(site.window.decorView, "历史记录")!!)
        // The history screen is started from the site activity, so it is the next queued intent.
        val history = startedActivity()
        val rows = history.findViewById<RecyclerView>(R.id.history_list)
        Ui.await { rows.adapter!!.itemCount > 0 }
        // Laying out the decor view gives real heights; with an 800-pixel decor, the list must be
        // taller than 600 and its first row shorter than half the list.
        Ui.layOut(history.window.decorView)
        assertTrue(rows.height > history.window.decorView.height * 3 / 4)
        assertTrue(rows.getChildAt(0).height < rows.height / 2)
    }

    @Test
    fun historyKeepsTheComicsIndexUrl() {
        // Only title and indexUrl are set, and the saved row must return the same indexUrl when
        // looked up by title.
        HistoryDao.getInstance().save(MangaEntity(title = "读过的漫画", indexUrl = GuFengComic.BASE_URL + "/manhua/c1/"))
        assertEquals(GuFengComic.BASE_URL + "/manhua/c1/", HistoryDao.getInstance().findByTitle("读过的漫画")?.indexUrl)
    }
}
