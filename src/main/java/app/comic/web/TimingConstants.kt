/*
 * Holds a shared 200 ms delay for the comic web code.
 */
package app.comic.web

object TimingConstants {

    /**
     * 定义延时
     */
    const val DELAY_MILLIS = 200L
}
