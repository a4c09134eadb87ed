/*
 * Countdown callbacks: one call per tick with the remaining seconds, then one finish call.
 */
package app.login

interface CountDownListener {
    fun onTick(secondsUntilFinished: Long)
    fun onCountDownFinished()
}
