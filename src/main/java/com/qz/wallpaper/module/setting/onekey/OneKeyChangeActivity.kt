package com.qz.wallpaper.module.setting.onekey

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.text.TextUtils
import c.d.a.c.c0
import c.d.a.c.f1
import c.d.a.c.w0
import c.r.a.g_2
import c.r.a.o.j.b_2
import app.http.callback.JsonCallback
import com.google.gson.reflect.TypeToken
import com.liulishuo.okdownload.core.cause.EndCause
import api.BaseResponse
import api.ParamsRequest
import com.qz.wallpaper.module.setting.entity.RandomWallpaperEntity
import app.wallpaper.WallpaperUtils
import app.prefs.WallpaperPrefs
import com.privibex.framework.AppOperator
import com.privibex.framework.base.BaseActivity
import java.io.File
import java.util.Random
import java.util.regex.Pattern

class OneKeyChangeActivity : BaseActivity() {

    private lateinit var wallpaperDir: String

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initDirs()
        if (WallpaperPrefs.isOneKeyNetWork) {
            loadWallpaperOnline()
        } else {
            loadWallpaperLocal()
        }
    }

    private fun loadWallpaperLocal() {
        val wallpaperLocal = wallpaperLocal
        val lastWallpaperName = WallpaperPrefs.oneKeyCurName
        if (wallpaperLocal == null) {
            f1.b("本地没有可更换的壁纸")
        } else if (wallpaperLocal.size == 1 && TextUtils.equals(wallpaperLocal[0], lastWallpaperName)) {
            f1.b("本地没有更多可更换的壁纸")
        } else if (wallpaperLocal.isNotEmpty()) {
            var index: Int
            var temp: String
            val random = Random()
            // pick a random local wallpaper other than the current one
            do {
                index = random.nextInt(wallpaperLocal.size)
                temp = wallpaperLocal[index]
            } while (TextUtils.equals(temp, lastWallpaperName))
            WallpaperPrefs.setOneKeyCurName(wallpaperLocal[index])
            setWallpaper(wallpaperLocal[index])
        } else {
            f1.b("本地没有可更换的壁纸")
        }
        // The local branch closes the activity right away, whatever the outcome.
        finish()
    }

    private fun loadWallpaperOnline() {
        val savedList = WallpaperPrefs.oneKeyList
        if (savedList == null) {
            doRequestRes()
        } else {
            val list = c0.a<List<RandomWallpaperEntity>>(savedList, object : TypeToken<List<RandomWallpaperEntity>>() {}.type)
            // Steps through the saved list one entry per launch; with 3 entries and a saved index
            // of 2, nextIndex is 3 and a new list is fetched.
            val nextIndex = WallpaperPrefs.oneKeyIndex + 1
            if (nextIndex >= list.size) {
                doRequestRes()
            } else {
                WallpaperPrefs.oneKeyIndex = nextIndex
                pickWallpaper(list, nextIndex)
            }
        }
    }

    private val wallpaperLocal: MutableList<String>?
        get() {
            // find() is not anchored and "." matches any character; group 1 is the name before
            // ".jpg", so "abc.jpg" gives "abc", which setWallpaper turns back into the same path.
            val pattern = Pattern.compile("(.+).jpg")
            val dir = File(wallpaperDir)
            val list = dir.listFiles()
            if (list == null || list.isEmpty()) {
                return null
            }
            val names = ArrayList<String>()
            for (file in list) {
                if (file.isFile) {
                    val matcher = pattern.matcher(file.name)
                    if (matcher.find()) {
                        names.add(matcher.group(1))
                    }
                }
            }
            return names
        }

    private fun initDirs() {
        var volumePath: String? = null
        try {
            val sm = getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val getVolumePathsMethod = sm.javaClass.getMethod("getVolumePaths")
            val paths = getVolumePathsMethod.invoke(sm) as Array<String>

            // first storage volume that still has available blocks
            for (path in paths) {
                val stat = StatFs(path)
                // Volumes with no available blocks are skipped.
                if (stat.availableBlocksLong != 0.toLong()) {
                    volumePath = path
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            f1.b(e.message)
        }

        // Fallback order: found volume, then the app's external files dir when media is mounted,
        // then a private app dir.
        var rootDir = volumePath
        if (rootDir == null && Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            rootDir = this.getExternalFilesDir(null)?.absolutePath
        } else if (rootDir == null) {
            rootDir = this.getDir("app", Context.MODE_PRIVATE).absolutePath
        }

        // Downloads land in this directory and the local mode lists it, so wallpapers fetched
        // online become local choices later.
        wallpaperDir = "$rootDir/baoruan_download/shangcheng/brwallpaper/"
    }

    private fun doRequestRes() {
        val url = "wallpaper/default/index?name=randomlocknew"
        ParamsRequest<BaseResponse>(url).execute(object : JsonCallback<BaseResponse>() {
            override fun onResult(error: String?, response: BaseResponse?, originData: String?) {
                finish()
            }

            override fun handleError(error: Throwable, originData: String?): Boolean {
                // The list is parsed from the raw body here; onResult only closes the activity.
                // Storing it with index 0 lets later launches advance without a request.
                if (originData != null) {
                    val list = c0.a<List<RandomWallpaperEntity>>(originData, object : TypeToken<List<RandomWallpaperEntity>>() {}.type)
                    WallpaperPrefs.setOneKeyList(originData)
                    WallpaperPrefs.oneKeyIndex = 0
                    pickWallpaper(list, 0)
                } else {
                    finish()
                }
                return true
            }

        })
    }

    private fun pickWallpaper(list: List<RandomWallpaperEntity>, index: Int) {
        val category = list[index]
        val fileName = category.id + ".jpg"
        val destFile = File(wallpaperDir)
        val url = category.bigPic
        // The target directory must exist before the download writes into it.
        if (!destFile.exists()) {
            destFile.mkdirs()
        }
        AppOperator.runOnThread(Runnable {
            val downloadUrl = url!!
            val dir = File(wallpaperDir)
            g_2.a(downloadUrl, dir)
                    .a(fileName)
                    .a().b(object : b_2() {
                        override fun a(task: g_2) {

                        }

                        override fun a(task: g_2, cause: EndCause, e: Exception?) {
                            // The online branch closes only once the download ends, and never
                            // after the activity is destroyed.
                            if (!isDestroyed) {
                                if (cause == EndCause.COMPLETED) {
                                    setWallpaper(category.id!!)
                                }
                                finish()
                            }
                        }
                    })
        })
    }

    private fun setWallpaper(id: String) {
        val path = wallpaperDir + id + ".jpg"
        val screenWidth = w0.f()
        val screenHeight = w0.e()
        // The wallpaper is fitted to the full screen size.
        val outRect = Rect(0, 0, screenWidth, screenHeight)
        WallpaperUtils.setWallpaper(this, File(path), WallpaperPrefs.isOneKeyDefaultOrientation, outRect) {
            f1.b("更换成功")
        }
    }

}
