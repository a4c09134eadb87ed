/*
 * JsonCallback for the random-wallpaper request, typed to a String payload.
 */
package app.device

import app.http.callback.JsonCallback

/**
 * 随机壁纸请求回调
 */
class RandomWallpaperCallback : JsonCallback<String>() {

    override fun onResult(status: String?, code: String?, data: String?) {
    }
}
