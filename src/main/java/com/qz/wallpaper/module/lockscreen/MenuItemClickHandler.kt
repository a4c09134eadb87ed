/*
 * Dispatches a menu click on LockMenuInfo.id to actions on the shared LockScreenActivity. These
 * actions step back or reload the JSON-indexed image, toggle the pause/continue item in place,
 * open LockSettingActivity, apply the shown bitmap as the system wallpaper, or pick an album image
 * as the lock bitmap. The handler keeps no state of its own; curJsonIndex lives on the activity
 * and is read or changed here. Ids outside these branches do nothing.
 */
package com.qz.wallpaper.module.lockscreen

import android.app.WallpaperManager
import android.graphics.drawable.BitmapDrawable
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import app.lockscreen.menu.LockMenuInfo
import com.qz.wallpaper.module.lockscreen.view.LockTouchLayout
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import java.io.ByteArrayInputStream
import java.io.File

/**
 * Handles clicks on the lock screen menu items, keyed by the item id.
 */
class MenuItemClickHandler (private val activity : LockScreenActivity) :
    Function2<LockMenuInfo, BaseQuickAdapter<LockMenuInfo, BaseViewHolder>?, Unit> {
    override fun invoke(menuInfo: LockMenuInfo, adapter: BaseQuickAdapter<LockMenuInfo, BaseViewHolder>?) {
        when (menuInfo.id) {
            1993 -> {
                // Subtracting two before the lookup means an index of 5 becomes 3.
                activity.curJsonIndex = activity.curJsonIndex - 2
                // The callback refreshes the menu background once the image is fetched; exceptions
                // thrown by the lookup call are only logged.
                try {
                    activity.getImageFromJSONArrayStr(activity.curJsonIndex) {
                        activity.updateMenuLayoutBg()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // 1994 and 1995 toggle between the pause and continue states
            1994 -> {
                menuInfo.title = "百变"
                menuInfo.iconRes = R.drawable.ic_lock_menu_continue
                // Changing the id makes the next click on this same item run the 1995 branch.
                menuInfo.id = 1995
                // Rebinds so the new title and icon appear; nothing is redrawn when adapter is null.
                adapter?.notifyDataSetChanged()
            }
            1995 -> {
                menuInfo.title = "暂停"
                menuInfo.iconRes = R.drawable.ic_lock_menu_pause
                // Restoring id 1994 makes clicks alternate between the two branches.
                menuInfo.id = 1994
                adapter?.notifyDataSetChanged()
            }
            // Reloads at the current index without changing curJsonIndex, unlike 1993.
            1996 -> {
                try {
                    activity.getImageFromJSONArrayStr(activity.curJsonIndex) {
                        activity.updateMenuLayoutBg()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            1999 -> LockSettingActivity.start(activity)
            2000 ->{
                // Sets the currently shown image as the system wallpaper
                val drawable = activity.findViewById<LockTouchLayout>(R.id.lock_screen_touch_layout).drawable
                // Only a BitmapDrawable yields a bitmap; a null or any other drawable type skips
                // setting the wallpaper.
                val drawable1 = drawable as? BitmapDrawable
                drawable1?.bitmap?.let { bitmap ->
                    val bitmap1 = if (bitmap.isRecycled) null else bitmap
                    // A recycled bitmap is dropped because its pixels can no longer be read.
                    bitmap1?.let {
                        try {
                            WallpaperManager.getInstance(activity).apply {
                                // Hints the wallpaper size as the bitmap's own size, for example
                                // 1080 by 1920, before the bytes are written.
                                suggestDesiredDimensions(bitmap1.width, bitmap1.height)
                                setStream(ByteArrayInputStream(ImageUtils.bitmap2Bytes(bitmap1)))
                            }
                            // The toast appears only when setStream did not throw; failures are
                            // logged without any message to the user.
                            ToastUtils.showShort("设置成功")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            2001 ->{
                // Picks a single image from the album and uses it as the lock screen image
                Album.image(activity).singleChoice().camera(false).columnCount(3)
                    .onResult(Action<ArrayList<AlbumFile>> { result ->
                        result.firstOrNull()?.let {
                            // Only the first chosen file is used, and an empty result does
                            // nothing.
                            try {
                                // Decodes the file within the activity's screen width and height;
                                // a null decode leaves the lock bitmap unchanged.
                                ImageUtils.getBitmap(
                                    File(it.path),
                                    activity.screenWidth,
                                    activity.screenHeight
                                )?.let {
                                    activity.setLockBitmap(it)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }).start()
            }
        }
    }
}
