/*
 * Binds this package's chapter reader to app.comic.chapter's contract, each side extending the
 * oppositely named interface there.
 */
package com.qz.wallpaper.module.comic.chapter

/**
 * The chapter reader's contract. app.comic.chapter.ComicChapterContract holds the same methods with
 * the two sides named the other way round: what the presenter does is declared there as View.
 */
interface ComicChapterContract {
    interface Presenter : app.comic.chapter.ComicChapterContract.View

    interface View : app.comic.chapter.ComicChapterContract.Presenter
}
