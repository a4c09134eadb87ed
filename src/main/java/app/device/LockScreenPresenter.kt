/*
 * Requests a batch of random lock-screen wallpapers: loadRandomNewWallpaper builds a parameterised
 * request and leaves handling of the reply to RandomWallpaperCallback.
 */
package app.device

import android.content.Context
import api.ParamsRequest
import com.qz.wallpaper.module.user.entity.UserManager

class LockScreenPresenter(private val context: Context, private val view: LockScreenContract.View) : LockScreenContract.Presenter {

    override fun loadRandomNewWallpaper() {

        val url = "wallpaper/default/index?name=randomlocknew"

        ParamsRequest<String>(url).run {
            addParam("randomCount", RandomCountConfig.randomCount.toString())
            // Sends 1 when a personal info record exists, otherwise 0.
            addParam("isUserInt", if (UserManager.getInstance().getPersonalInfo() != null) "1" else "0")

            addParam("classid", "")

            execute(RandomWallpaperCallback())
        }
    }
}
