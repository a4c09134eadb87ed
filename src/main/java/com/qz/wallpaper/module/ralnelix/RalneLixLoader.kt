package com.qz.wallpaper.module.ralnelix

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import c.d.a.c.q
import c.d.a.c.w0
import cache.file.RxSchedulers
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.NetworkUtils
import app.config4.DownloadPaths
import app.ralnelix.RalneLixApi
import app.ralnelix.RalneLixPrefs
import com.qz.wallpaper.module.wallpaper.preview.WallpaperPreviewPresenter
import com.qz.wallpaper.utils.RandomUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * 定时更换壁纸
 */
class RalneLixLoader(private val context: Context) : Runnable {


    /**
     * Bitmask of RalneLixType values taken from params.type. finalType picks one set bit
     * from it.
     */
    private val typeMask: Int



    /**
     * 获取类型
     * 1 本地提取手机的sd卡文件
     * 2 瀑布流Feed流
     * 4 瀑布流banner
     */
    private var loadType: Int



    companion object {

        private const val TAG = "RalneLixLoader"

        private const val FLAG_LOCAL = 0x01
        private const val FLAG_CACHE = 0x02
        private const val FLAG_NETWORK = 0x04

        private val wallpaperDir: String = DownloadPaths.brWallpaperDir

        /**
         * Lives in the companion, so it is shared by every loader instance. A run that starts
         * while another is still inside run() returns at once.
         */
        private var loading = false
    }

    /**
     * The candidate order only matters when exactly one flag matches, because several matches are
     * picked at random.
     */
    private val flagValues = intArrayOf(FLAG_LOCAL, FLAG_NETWORK, FLAG_CACHE)

    init {
        // The params are read once, at construction. Settings changed later reach only loaders
        // created afterwards.
        val params = RalneLixManager.getInstance().params
        typeMask = params.type
        // This holds a single bit: FLAG_CACHE when only-wifi is on, otherwise FLAG_NETWORK.
        loadType = if (params.isOnlyWifi) FLAG_CACHE else FLAG_NETWORK
    }


    /**
     * 只能get一个FLAG，多个交给随机数获取
     */
    private val finalType: Int
        get() {
            // A type is kept only when all of its bits are set. If allTypes() held 2 and 4 and
            // typeMask were 6, the result is 2 or 4 at random. If nothing matches, the result is
            // 0, meaning no server type.
            val types = ArrayList<Int>()

            for (type in RalneLixType.getTypes()) {
                if (typeMask and type == type) {
                    types.add(type)
                }
            }

            if (types.size > 1) {
                return types[RandomUtils.nextInt(0, types.size)]
            }
            return if (types.isEmpty()) {
                0
            }
            //if size <= 1
            else types[0]
        }

    /**
     * 只能get一个FLAG，多个交给随机数获取
     */
    private val finalFlag: Int
        get() {
            // Same selection as finalType, but over loadType. It yields 0 when no flag in
            // flagValues matches.
            val loadFlags = ArrayList<Int>()
            for (flagValue in flagValues) {
                if (loadType and flagValue == flagValue) {
                    loadFlags.add(flagValue)
                }
            }

            if (loadFlags.size > 1) {
                return loadFlags[RandomUtils.nextInt(0, loadFlags.size)]
            }
            return if (loadFlags.isEmpty()) {
                0
            }
            //if size <= 1
            else loadFlags[0]

        }


    /**
     * flag and type are fixed once per run. Every early return still passes through finally, which
     * clears loading.
     */
    override fun run() {
        //即将读取第二次
        if (loading) {
            return
        }
        loading = true
        try {
            val flag = finalFlag
            val type = finalType
            if (flag == FLAG_LOCAL) {
                if (!getWallpaperAndSave()) {
                    //未成功获取壁纸，然后判断是否可以从网络加载
                    //可以加载，但是没有加载网络的type
                    if (type == 0||!NetworkUtils.isConnected()) {
                        return
                    }
                    getWallpaperFromServer(type)
                }
            } else {
                //网络不好或没有获取到网络类型
                if (!NetworkUtils.isConnected()||type==0) {
                    // With no usable server path, the local directory is the only fallback, and
                    // only when FLAG_LOCAL is set.
                    if (loadType and FLAG_LOCAL == FLAG_LOCAL) {
                        getWallpaperAndSave()
                    }
                } else {
                    //只有在wifi的时候才去读取banner
                   val realFlag = if (loadType and FLAG_NETWORK == FLAG_NETWORK && NetworkUtils.isWifiConnected()) FLAG_NETWORK else flag

                    // The server is used when mobile data is allowed, or on Wi-Fi without the local
                    // flag. Otherwise the local directory is used instead.
                    if (realFlag and FLAG_NETWORK == FLAG_NETWORK
                            || NetworkUtils.isWifiConnected()
                            && loadType and FLAG_LOCAL != FLAG_LOCAL) {
                        getWallpaperFromServer(type)
                    } else {
                        getWallpaperAndSave()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception in the branches above falls back to a local wallpaper when FLAG_LOCAL
            // is set.
            if (loadType and FLAG_LOCAL == FLAG_LOCAL) {
                getWallpaperAndSave()
            }
            e.printStackTrace()
        } finally {
            loading = false
        }

    }


    /**
     * The cache file name is the last path segment, so "a/b/c.jpg" becomes "c.jpg". A URL with no
     * slash is used whole.
     */
    private fun generateFileName(url: String): String {
        return url.substringAfterLast("/")
    }


    private fun flattenBitmap(bitmap: Bitmap): ByteArray? {
        // The capacity is the 4-bytes-per-pixel size, for example 1080*1920*4 = 8,294,400. A JPEG
        // at quality 90 normally fits without the buffer growing.
        val baos = ByteArrayOutputStream(bitmap.width * bitmap.height * 4)
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)
            baos.flush()
            // Closing a ByteArrayOutputStream has no effect, so toByteArray() still returns the
            // data.
            baos.close()
            return baos.toByteArray()
        } catch (e: IOException) {
            return null
        }

    }

    /**
     * 获取本地壁纸并设定壁纸
     *
     * @return 是否设定壁纸成功
     */
    private fun getWallpaperAndSave(): Boolean {
        var result = false
        val dir = File(wallpaperDir)
        if (dir.exists()) {
            val files = ArrayList<File>()
            val fs = dir.listFiles(ImageFileFilter) //获取所有图片
            if (fs != null) {

                for (f in fs) {
                    files.add(f)

                }


                // The name stored from the previous run is used to avoid setting the same file
                // twice in a row.
                val wallpaper = RalneLixPrefs.getLastWallpaper()
                var file: File? = null
                if (!files.isEmpty()) {
                    if (files.size == 1) {
                        file = files[0]
                        if (file!!.name == wallpaper) {
                            return false
                        }
                    } else {
                        //获取随机数减少重复性
                        file = files[RandomUtils.nextInt(0, files.size)]
                        // The random pick is retried only when there are at least 5 images. With 2
                        // to 4 images, a repeat pick ends the run with false.
                        if (file!!.name == wallpaper) {
                            //换一张再试一次
                            return if (files.size >= 5) {
                                getWallpaperAndSave()
                            } else {
                                false
                            }
                        }
                    }
                    // The name is recorded before decoding. If the file then fails, it is deleted
                    // but stays recorded as the last wallpaper.
                    RalneLixPrefs.setLastWallpaper(file!!.name)
                }
                if (file != null) {
                    //设置壁纸
                    val fis = FileInputStream(file)
                    try {

                        // decodeFile returns null for an unreadable image. Reading height then
                        // throws, and the catch below deletes the file.
                        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                        val screenHeight = w0.e()
                        val wallpaperHeight = bitmap.height

                        // The width is scaled by the same ratio to keep the aspect. A 1080x2400
                        // image on a 1920-high screen gives ratio 1.25 and a width of 864.
                        val ratio = wallpaperHeight / screenHeight.toFloat()
                        if (wallpaperHeight == screenHeight) {
                            // When the heights already match, the file bytes are passed through
                            // unchanged.
                            WallpaperManager.getInstance(context)
                                    .setStream(fis)
                        } else {
                            val newBitmap = Bitmap.createScaledBitmap(
                                    bitmap,
                                    (bitmap.width / ratio).toInt(),
                                    screenHeight,
                                    true)
                            val bytes = flattenBitmap(newBitmap)

                            if (bytes != null) {
                                val byteArrayInputStream = ByteArrayInputStream(bytes)
                                //设置壁纸
                                WallpaperManager.getInstance(context)
                                        .setStream(byteArrayInputStream)
                                byteArrayInputStream.close()
                            }
                            bitmap.recycle()
                            newBitmap.recycle()
                        }

                        fis.close()
                        result = true
                    } catch (e: Exception) {
                        // A file that cannot be decoded or set is removed, so later runs do not
                        // pick it again.
                        fis.close()
                        if (file.exists()) {
                            file.delete()
                        }
                    }

                }
            }
        }
        return result
    }


    /**
     * A false result sends the caller on to download. Files that fail to decode are deleted here.
     */
    @Throws(Exception::class)
    private fun checkWallpaperExistAndDecode(url: String): Boolean {
        var result = false
        val dir = File(wallpaperDir)
        if (dir.exists()) {
            val fileName = generateFileName(url)
            val wallpaperFile = File(dir, fileName)
            if (wallpaperFile.exists()) {
                //设置壁纸
                val fis = FileInputStream(wallpaperFile)
                val bitmap = BitmapFactory.decodeFile(wallpaperFile.absolutePath)
                if (bitmap != null) {
                    WallpaperManager.getInstance(context)
                            .setStream(fis)
                    fis.close()
                    result = true

                    bitmap.recycle()
                } else {
                    //解析bitmap失败，则删除文件
                    fis.close()
                    wallpaperFile.delete()
                }

            }
        }
        return result
    }


    /**
     * 从服务器加载
     */
    private fun getWallpaperFromServer(type: Int) {

        // Only wallpaperUrl2 is used. Exceptions from the cache check or the download are printed
        // and dropped.
        RalneLixApi.changeWallpaper(RalneLixType.fromType(type).serverType, { wallpaperData ->
            wallpaperData?.let {
                var picUrl = it.url
                if (!picUrl.isNullOrEmpty()) {
                    picUrl = picUrl.takeIf { s -> s.isNotEmpty() }

                    try {
                        if (picUrl != null && !checkWallpaperExistAndDecode(picUrl)) {
                            downloadWallpaper(picUrl)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }


    private fun downloadWallpaper(url: String) {
        val request = Request.Builder().get()
                .url(url)
                .build()
        RalneLixApi.enqueue(request, object : Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                if (response.body() != null) {

                    // The body is read inside the Observable, so decoding and scaling run on
                    // whatever scheduler applySchedulers assigns.
                    Observable.create(ObservableOnSubscribe<Any> {

                        val body = response.body()
                        val bytes = body!!.bytes()
                        //保存、设置壁纸
                        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        val screenHeight = w0.e()
                        val wallpaperHeight = bitmap.height
                        val ratio = wallpaperHeight / screenHeight.toFloat()
                        if (wallpaperHeight == screenHeight) {
                            try {
                                WallpaperManager.getInstance(context)
                                        .setStream(ByteArrayInputStream(bytes))
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }

                        } else {
                            val newBitmap = Bitmap.createScaledBitmap(
                                    bitmap,
                                    (bitmap.width / ratio).toInt(),
                                    screenHeight,
                                    true
                            )
                            val b = flattenBitmap(newBitmap)
                            if (b != null) {
                                val byteArrayInputStream = ByteArrayInputStream(b)
                                try {
                                    WallpaperManager.getInstance(context)
                                            .setStream(byteArrayInputStream)
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }

                                q.b(byteArrayInputStream)
                            }
                            newBitmap.recycle()
                        }
                        // The unscaled bitmap is saved, so it must be recycled only after this
                        // call.
                        ImageUtils.save(bitmap,
                                WallpaperPreviewPresenter.getCacheFile(url, RalneLixManager.getInstance().params.isSave),
                                Bitmap.CompressFormat.JPEG,
                                false)
                        bitmap.recycle()

                    }).compose(RxSchedulers.applySchedulers())
                            .subscribe({ }, { it.printStackTrace() })
                }
            }
        })
    }
}
