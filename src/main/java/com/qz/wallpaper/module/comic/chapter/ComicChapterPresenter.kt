/*
 * Drives a comic chapter reader: initData seeds comicChapters from ComicChapterManager, opens the
 * requested chapter and may offer to resume from a saved history entry. Chapter pages are fetched
 * by loadChapterImages, which scrapes a page's first inline script into image URLs and records
 * reading history. requestChapter, showChapter and preload subscribe to it, tied to the activity's
 * lifecycle, and hand results to the view. Replacing calls pass true and appending preload calls
 * pass false. currentIndex is shared by all of them and decides which chapter history is saved
 * for.
 */
package com.qz.wallpaper.module.comic.chapter

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.privibex.framework.utils.RxLifecycleUtils
import cache.file.RxSchedulers
import app.comic.web.ComicChapterImage
import com.qz.wallpaper.module.comic.ComicParams
import com.qz.wallpaper.module.comic.entity.ComicChapter
import app.comic.model.ChapterData
import app.history.db.HistoryDao
import model.entity.MangaEntity
import app.prefs.CommConfigPrefs
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import org.json.JSONObject
import org.jsoup.Jsoup
import java.util.regex.Pattern

class ComicChapterPresenter(private val activity: FragmentActivity, private val view: ComicChapterContract.View, private val params: ComicParams)
    : ComicChapterContract.Presenter {

    /**
     * Filled only by initData; every index used below (currentIndex, history lookups) points into
     * this list.
     */
    val comicChapters = mutableListOf<ComicChapter>()
    var currComicChapter: ComicChapter? = null
    /**
     * Position in comicChapters; preload advances it and showChapter replaces it.
     */
    private var currentIndex = 0

    fun initData() {
        val chapterList = ComicChapterManager.getInstance().findComicChapter(params.comicUrl)
        chapterList?.let {
            comicChapters.addAll(it)
            val findIndex = chapterList.indexOfFirst { chapter ->
                params.chapterUrl == chapter.url
            }
            if (findIndex != -1) {
                currentIndex = findIndex
                val bean = chapterList[currentIndex]
                currComicChapter = bean
                view.openChapter(bean.name)
                // The history check below runs right after this subscription, without waiting for
                // the images.
                this.requestChapter(params.chapterUrl) {
                    view.showChapterImages(it, true)
                }

                // The history key is the chapter's name; a null name makes !! throw here.
                val entity = HistoryDao.getInstance().findByTitle(currComicChapter?.name!!)
                entity?.let { history ->
                    val entity2 = if (history.chapterUrl != params.chapterUrl && !CommConfigPrefs.isComicReadNeverRemind) {
                        history
                    } else {
                        null
                    }
                    entity2?.let { it ->
                        val chapterIndex = chapterList.indexOfFirst { chapter ->
                            chapter.url == it.chapterUrl
                        }

                        if (chapterIndex != -1) {
                            val historyChapter = chapterList[chapterIndex]
                            val builder = QMUIDialog.CheckBoxMessageDialogBuilder(activity)
                                    .setTitle("上次阅读到第" + (chapterIndex + 1) + "章 " + historyChapter.title + ",是否立即前往?")
                                    .setMessage("下次不再提醒")
                                    .addAction("取消", ResumeCancelListener)
                            builder.addAction("确定", ResumeConfirmListener(builder, historyChapter, chapterIndex, chapterList, this)).create().show()
                            // Returning skips view.selectChapter(0), so the dialog stands in for
                            // the default selection.
                            return
                        }
                    }
                }
                view.selectChapter(0)
            } else {
                view.selectChapter(0)
            }

        } ?: view.selectChapter(0)
    }

    override fun preload() {
        // currentIndex is incremented before the bounds check, so it still moves one step even
        // when there is no next chapter.
        if (++currentIndex < comicChapters.size) {
            loadChapterImages(comicChapters[currentIndex].url)?.apply {
                compose(RxSchedulers.ioToMain())?.`as`(RxLifecycleUtils.bindLifecycle(activity))
                        ?.subscribe(Consumer<MutableList<ComicChapterImage>> { t ->
                            view.showChapterImages(t, false)
                        }, Consumer<Throwable> {
                    ToastUtils.showShort("出错啦,请稍候再试~")
                })
            }
        }else{
            ToastUtils.showLong("没有更多了")
        }
    }

    override fun requestChapter(url: String?, callback: ((List<ComicChapterImage>) -> Unit)?) {
        loadChapterImages(url)?.apply {
            compose(RxSchedulers.ioToMain())?.`as`(RxLifecycleUtils.bindLifecycle(activity))
                    ?.subscribe(Consumer<MutableList<ComicChapterImage>> { t ->
                        if(null!= callback) callback.invoke(t)
                    }, Consumer<Throwable> {
                ToastUtils.showShort("出错啦,请稍候再试~")
            })
        }
    }

    /**
     * Returns null for a null url; otherwise a lazy Observable that does the network work only
     * when subscribed.
     */
    private fun loadChapterImages(url: String?, preload: Boolean = false): Observable<MutableList<ComicChapterImage>>? {
        url?.apply {
            return Observable.create { emitter ->
                try {
                    val elements = Jsoup.connect(this).get().select("body")
                    val body = elements?.first()
                    val childrenBody = body?.select("script")
                    // With no script tag the emitter returns without emitting or erroring, so
                    // subscribers get nothing.
                    val childBody = childrenBody?.first()?.toString() ?: return@create
                    // turn the page's inline "var x = ...;" declarations into one JSON object
                    val split = childBody.replace("<script>", "{").replace("</script>", "}")
                            .split(";var").toTypedArray()
                    val sb = StringBuilder()
                    for (i in split.indices) {
                        val replace = split[i].replace(";", "").replace("=", ":").replace(" ", "")
                        sb.append(replace.trim())
                        // No comma follows piece 0 or the last piece. For "<script>;var a=1;var
                        // b=2;</script>" the pieces are "{", " a=1", " b=2;}" and the result is
                        // "{a:1,b:2}". Spaces and '=' inside values are rewritten too.
                        if (!(i >= split.size - 1 || i == 0)) {
                            sb.append(",")
                        }
                    }
                    val json = JSONObject(sb.toString())
                    val dataList = mutableListOf<ComicChapterImage>()
                    val chapterData = GsonUtils.fromJson(json.toString(), ChapterData::class.java)
                    chapterData?.let { item ->
                        item.chapterImages?.forEach {
                            // Each image URL is the base from a system property (with a built-in
                            // default), then chapterPath, then the image name.
                            dataList.add(ComicChapterImage(url = System.getProperty("wallpaper.comicImages.baseUrl", "https://res.xiaoqinre.com/") + item.chapterPath + it))
                        }
                    }

                    if (!preload) {
                        // History is saved for comicChapters[currentIndex], read when this runs,
                        // not for the url argument.
                        val findComicChapter = this@ComicChapterPresenter.comicChapters[currentIndex]
                        val entity: MangaEntity = HistoryDao.getInstance().findByTitle(findComicChapter.name ?: "")
                                ?: MangaEntity()
                        entity.title = findComicChapter.name
                        entity.chapterTitle = findComicChapter.title
                        entity.chapterUrl = findComicChapter.url
                        entity.imgCover = findComicChapter.cover
                        entity.updateTime = System.currentTimeMillis()
                        val pattern = Pattern.compile("(http.+/)[0-9]+.html")
                        val matcher = pattern.matcher(findComicChapter.url)
                        if (matcher.find()) {
                            // Keeps everything through the last slash before the numeric .html
                            // name, e.g. ".../12/345.html" yields ".../12/".
                            entity.url = matcher.group(1)
                        }
                        HistoryDao.getInstance().save(entity)
                    }
                    if (!emitter.isDisposed) {
                        // Only onNext is called; the stream never completes.
                        emitter.onNext(dataList)
                    }
                } catch (e: Exception) {
                    // Exceptions are swallowed here, so the subscribers' error toasts are not
                    // reached by failures inside this block.
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    override fun showChapter(chapter: ComicChapter, index: Int ) {
        // Asking for the chapter already open is a no-op.
        if(currentIndex == index)
          return
        currentIndex = index
        currComicChapter = chapter
        //加载图片
        loadChapterImages(chapter.url)?.apply {
            compose(RxSchedulers.ioToMain())?.`as`(RxLifecycleUtils.bindLifecycle(activity))
                    ?.subscribe(Consumer<MutableList<ComicChapterImage>> { t ->
                        view.showChapterImages(t, true)
                    }, Consumer<Throwable> {
                ToastUtils.showShort("出错啦,请稍候再试~")
            })
        }
    }

    override fun setProgress(progress: Float) {

    }
}
