/*
 * Holds the site base URL and the Jsoup class, tag and attribute names that ComicChapterManager
 * uses to find the cover, the chapter lists and the chapter links on a comic page.
 */
package app.comic.web

object GuFengComic {

    /**
     * Read once from the wallpaper.comic.baseUrl system property when the object initializes, with
     * a built-in default if the property is unset.
     */
    val BASE_URL: String = System.getProperty("wallpaper.comic.baseUrl", "https://m.gufengmh8.com")
    const val COMIC_TYPE = "manhua"
    const val ELEMENT_CLASS_COVER = "Cover"
    const val ELEMENT_TAG_IMAGE = "mip-img"
    const val ATTR_SRC = "src"
    const val ATTR_ALT = "alt"


    /**
     * 章节
     */
    const val ELEMENT_CLASS_CHAPTERS = "comic-chapters"
    const val ELEMENT_CLASS_LIST = "list"
    const val ELEMENT_TAG_LI = "li"
    const val ELEMENT_TAG_A = "a"
    const val ATTR_HREF = "href"


    const val CLASS_CHAPTER_TITLE = "left title1_1"


}
