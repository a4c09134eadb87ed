/*
 * Keeps one process-wide instance that downloads videos near the current page into
 * cacheDir/video-preload on one background thread. A registered url starts downloading at once if
 * its page is within two of the current position and no scroll is under way; onScrollIdle queues
 * the pages ahead. Each job rechecks pause, registration and an existing file before fetching.
 */
package com.qz.wallpaper.module.player.preload

import android.content.Context
import android.net.Uri
import java.io.File
import java.net.URL
import java.util.concurrent.Executors

/**
 * Process-wide video pre-cache: the videos of the pages bound near the one playing are downloaded
 * ahead into the cache dir, one at a time; nothing new starts while the pager scrolls.
 * getPlayUrl gives the cached file once complete, else the url itself.
 */
class PreloadManager private constructor(context: Context) {
    private val dir = File(context.cacheDir, "video-preload").apply { mkdirs() }
    private val executor = Executors.newSingleThreadExecutor()
    /** url -> adapter position of its page. */
    private val tasks = LinkedHashMap<String, Int>()
    @Volatile private var paused = false
    private var curPosition = 0

    /**
     * Files are named by the url's hash in hex, so the same url always maps to the same file.
     */
    private fun fileOf(url: String) = File(dir, Integer.toHexString(url.hashCode()))

    fun addPreloadTask(url: String?, position: Int) {
        if (url.isNullOrEmpty()) return
        synchronized(tasks) { tasks[url] = position }
        // Example: with curPosition 3, positions 1 to 5 start at once.
        if (!paused && Math.abs(position - curPosition) <= PRELOAD_RANGE) preload(url)
    }

    fun removePreloadTask(url: String?) {
        synchronized(tasks) { tasks.remove(url) }
    }

    fun onScrolling(curPosition: Int, isReverse: Boolean) {
        // Only pauses: downloads already running carry on, and queued jobs bail out when they run.
        paused = true
    }

    /** Resumes with the pages ahead of curPosition in the direction of travel. */
    fun onScrollIdle(curPosition: Int, isReverse: Boolean) {
        paused = false
        this.curPosition = curPosition
        val ahead = synchronized(tasks) {
            // Forward from 3 takes 4 and 5; reverse from 3 takes 1 and 2.
            tasks.filter { (_, position) ->
                if (isReverse) position in curPosition - PRELOAD_RANGE until curPosition
                else position in curPosition + 1..curPosition + PRELOAD_RANGE
            }.keys.toList()
        }
        ahead.forEach { preload(it) }
    }

    fun getPlayUrl(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        val file = fileOf(url)
        return if (file.exists()) Uri.fromFile(file).toString() else url
    }

    fun release() {
        // Only forgets urls; cached files stay on disk and queued jobs for them skip.
        synchronized(tasks) { tasks.clear() }
    }

    private fun preload(url: String) {
        executor.execute {
            val file = fileOf(url)
            val queued = synchronized(tasks) { tasks.containsKey(url) }
            if (paused || !queued || file.exists()) return@execute
            val part = File(dir, file.name + ".part")
            try {
                URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                // Renaming after a full copy keeps getPlayUrl from seeing a half-written file.
                part.renameTo(file)
            } catch (e: Exception) {
                part.delete()
            }
        }
    }

    companion object {
        private const val PRELOAD_RANGE = 2
        @Volatile private var instance: PreloadManager? = null

        fun create(context: Context): PreloadManager = instance ?: synchronized(this) {
            instance ?: PreloadManager(context.applicationContext).also { instance = it }
        }
    }
}
