/*
 * Callbacks that report a reading state as an Int and a page-switching flag.
 */
package app.comic.web

interface ComicViewListener {
    fun onReadStateChanged(state: Int)


    fun setSwitchPage(switchPage: Boolean)

}
