package com.qz.wallpaper.module.lockscreen

import io.reactivex.functions.Consumer

/**
 * Swallows errors without handling them.
 */
object ErrorIgnorer : Consumer<Throwable> {
    /**
     * The empty body drops every error, including null, with no logging.
     */
    override fun accept(t: Throwable?) {}
}
