/*
 * Forwards the generic onReward event to onReceivedReward, so implementers only write the latter.
 */
package com.qz.wallpaper.ad.reward.listener

import ad.event.AdEventListener

/**
 * 激励视频回调：奖励发放时回调 onReceivedReward
 */
interface RewardVideoListener : AdEventListener {
    fun onReceivedReward()

    override fun onReward() = onReceivedReward()
}
