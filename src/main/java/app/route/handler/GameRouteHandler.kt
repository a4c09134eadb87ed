/*
 * Handles routes under the "game" host. The "reward" action builds a reward-video ad model from
 * query parameters and starts the ad activity with it.
 */
package app.route.handler

import android.content.Context
import android.net.Uri
import com.qz.wallpaper.ad.reward.RewardVideoAdActivity
import com.qz.wallpaper.ad.reward.RewardVideoAdModel
import lib.router.UriRoute
import lib.router.UriRouteHandler

@UriRoute(value = "game", path = [])
class GameRouteHandler : UriRouteHandler {
    override fun handle(context: Context, host: String?, uri: Uri) {
        when (host) {
            "leto" -> {

            }
            "reward" -> {
                var rewardAmount = 1
                try {
                    // adType is read as the reward amount: "3" gives 3, while a missing parameter
                    // or text such as "x" leaves 1.
                    rewardAmount = uri.getQueryParameter("adType")?.toInt() ?: 1
                } catch (e: Exception) {
                    // keep the default when adType is not a number
                }
                // The appkey parameter feeds the reward text and slotId the ad id, each with a
                // fixed fallback when absent.
                val model = RewardVideoAdModel()
                    .setRewardText(uri.getQueryParameter("appkey") ?: "5139365")
                    .setAdId(uri.getQueryParameter("slotId") ?: "945323981")
                    .setRewardAmount(rewardAmount)
                RewardVideoAdActivity.start(context, model)
            }
        }
    }
}
