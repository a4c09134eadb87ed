/*
 * Error handler that ignores every Throwable, so failed streams end silently.
 */
package com.qz.wallpaper.module.location

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        // do nothing
    }
}
