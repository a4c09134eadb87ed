/*
 * A mutable holder filled one field at a time; every field may stay null.
 */
package com.qz.wallpaper.module.comic.entity

/** One chapter of a comic: its title, the comic's name, the cover and the chapter page url. */
class ComicChapter {
    var title: String? = null
    var name: String? = null
    var cover: String? = null
    var url: String? = null
}
