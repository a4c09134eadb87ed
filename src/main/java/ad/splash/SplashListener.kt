/*
 * Splash host that also receives an integer result code and a finish callback.
 */
package ad.splash

/**
 * 开屏广告监听
 */
interface SplashListener : SplashHost {
    fun onResult(code: Int)
    fun onFinish()
}
