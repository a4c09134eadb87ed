/*
 * Interleaves ad placeholder elements into lists of wallpaper-style items. Each public rebuild
 * function passes a factory that builds a marker element (position or type set to -1) to
 * handleExpressAdList. That function optionally shuffles the input, copies it into a new list and
 * inserts markers at computed slots. A config flag, read once, decides whether any markers are
 * inserted at all.
 */
package com.qz.wallpaper.common

import api.ConfigHelper
import app.sylario.wrapper.SylarioCategoryWrapper
import app.sylario.wrapper.SylarioItemWrapper
import com.qz.wallpaper.module.wallpaper.entity.Wallpaper
import com.qz.wallpaper.module.wallpaper.live.LiveWallpaperEntity
import wallpaper.classify.WallPaperClassify

class AdStrategyHelper {
    companion object {
        /**
         * Evaluated once per process on first use; a missing config counts as showing ads.
         */
        private val showAd by lazy {
            ConfigHelper.getConfig()?.isShowAd ?: true
        }

        fun rebuildLiveExpressAdList(data: List<LiveWallpaperEntity>): MutableList<LiveWallpaperEntity> {
            return handleExpressAdList(data) {
                LiveWallpaperEntity().withPosition(-1)
            }
        }

        fun rebuildSylarioExpressAdList(data: List<SylarioItemWrapper>): MutableList<SylarioItemWrapper> {
            return handleExpressAdList(data) {
                SylarioItemWrapper().apply {
                    position = -1
                }
            }
        }

        fun rebuildSylarioCategoryExpressAdList(data: List<SylarioCategoryWrapper>): MutableList<SylarioCategoryWrapper> {
            return handleExpressAdList(data) {
                SylarioCategoryWrapper().apply {
                    position = -1
                }
            }
        }

        fun rebuildClassifyExpressAdList(data: List<WallPaperClassify>): MutableList<WallPaperClassify> {
            // Classify lists keep their original order, unlike the other lists.
            return handleExpressAdList(data, false) {
                WallPaperClassify(type = -1)
            }
        }

        fun rebuildExpressAdList(data: List<Wallpaper>): MutableList<Wallpaper> {
            return handleExpressAdList(data) {
                Wallpaper(position = -1)
            }
        }

        private fun <T> handleExpressAdList(list: List<T>, shuffled: Boolean = true, block: () -> T): MutableList<T> {
            val resultWallpaperList = arrayListOf<T>()

            var addFirst = true //需要在第三张壁纸后加入第一张广告
            var adSize = 0
            // With ads off, the result is just a copy of the input, shuffled when requested.
            if (showAd.not()) {
                if (shuffled) {
                    resultWallpaperList.addAll(list.shuffled())
                } else {
                    resultWallpaperList.addAll(list)
                }
            } else {
                val sourceList = if (shuffled) {
                    list.shuffled()
                } else {
                    list
                }
                sourceList.forEachIndexed { index, t ->
                    resultWallpaperList.add(t)
                    // The first marker goes after the third item; with 12 items, markers follow
                    // items 3 and 12, so the result has 14 elements.
                    if (addFirst && (index + 1) % 3 == 0) {
                        adSize++
                        resultWallpaperList.add(block.invoke())
                        addFirst = false
                    } else if ((index + 1) % 12 == 0) { //间隔
                        adSize++
                        resultWallpaperList.add(block.invoke())
                    } else if ((index == sourceList.size - 1) && adSize < 2) {
                        adSize++
                        resultWallpaperList.add(block.invoke())
                    }
                }
            }
            return resultWallpaperList
        }
    }
}
