/*
 * Exposes app.comic.chapter's chapter manager to this package under the same name.
 */
package com.qz.wallpaper.module.comic.chapter

typealias ComicChapterManager = app.comic.chapter.ComicChapterManager
