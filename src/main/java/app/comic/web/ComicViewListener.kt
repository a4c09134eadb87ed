package app.comic.web

/**
 * ComicChapterContract.Presenter extends this, so every presenter must handle both callbacks.
 */
interface ComicViewListener {
    fun onProgressChanged(newProgress: Int)


    fun setLoading(loading: Boolean)

}
