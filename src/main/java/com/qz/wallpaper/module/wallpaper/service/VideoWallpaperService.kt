/*
 * Live wallpaper that plays a looping video whose URI is stored in WallpaperPrefs. Each engine
 * owns one MediaPlayer, created when its surface appears and released when the surface is
 * destroyed. While visible, a 50 ms main-thread tick re-reads the stored URI, reloads the player
 * when it differs from currPath, and re-attaches the holder's valid surface. A broadcast from
 * sendVideoChangeBroadcast makes every registered engine reload at once instead of waiting for the
 * tick. Loading is asynchronous: resetVideo clears isPrepared, and onPrepared sets it and starts
 * looping playback.
 */
package com.qz.wallpaper.module.wallpaper.service

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder
import app.prefs.WallpaperPrefs
import wallpaper.broadcast.BroadcastActions

open class VideoWallpaperService: WallpaperService() {

    companion object {
        /**
         * The receiver ignores the intent's contents and reads WallpaperPrefs, so the new URI must
         * be stored before this is sent.
         */
        fun sendVideoChangeBroadcast(context: Context) {
            context.sendBroadcast(Intent(BroadcastActions.ACTION_CHANGE_VIDEO))
        }
    }

    private fun startForegroundCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Foreground promotion happens only on API 26 and later; on earlier versions nothing
            // is done here.
            startForeground(1, Notification())
        }
    }

    override fun onCreateEngine(): Engine {
        return VideoWallpaperEngine()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundCompat()
        return super.onStartCommand(intent, flags, startId)
    }

    inner class VideoWallpaperEngine : Engine(), MediaPlayer.OnErrorListener,
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnVideoSizeChangedListener {

        /**
         * A null preference becomes an empty string, which resetVideo stores as currPath but does
         * not load.
         */
        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                resetVideo(WallpaperPrefs.videoWallpaperUri ?: "")
            }
        }

        private var player: MediaPlayer? = null
        /**
         * URI the player was last pointed at; drawFrame compares the stored preference against it
         * to detect a change.
         */
        private var currPath: String? = null
        /**
         * True only from onPrepared until the next reset or error, so onVisibilityChanged never
         * starts or pauses an unprepared player.
         */
        private var isPrepared: Boolean = false

        private var handler: Handler = Handler(Looper.getMainLooper())
        private val runnable = object : Runnable {
            override fun run() {
                drawFrame()
            }
        }

        /**
         * When sound is disabled, both channels get 0; otherwise both get the system stream's
         * current volume index as a float. Exceptions are caught so a volume failure does not
         * abort loading.
         */
        private fun checkVolume() {
            try {
                player?.apply {
                    setAudioStreamType(AudioManager.STREAM_SYSTEM)
                    if (!WallpaperPrefs.isVideoWallpaperVolumeEnable) {
                        setVolume(0f, 0f)
                    } else {
                        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
                        setVolume(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM).toFloat(), audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM).toFloat())
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Polling path for URI changes: with "b.mp4" stored and currPath "a.mp4", the tick calls
         * resetVideo("b.mp4"); an empty or null preference is skipped.
         */
        private fun drawFrame() {
            var holder = this@VideoWallpaperEngine.surfaceHolder
            val uri = WallpaperPrefs.videoWallpaperUri
            if (!TextUtils.isEmpty(uri) && uri != currPath) {
                resetVideo(uri)
            }
            holder.surface?.takeIf { it.isValid }?.let { player?.setSurface(it) }
            // Removing pending callbacks before posting keeps a single tick chain even when
            // drawFrame is reached from several posts.
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 50)
        }

        override fun onCreate(surfaceHolder: SurfaceHolder?) {
            super.onCreate(surfaceHolder)
            // The receiver lives exactly as long as the engine: registered here and unregistered
            // in onDestroy.
            registerReceiver(receiver, IntentFilter(BroadcastActions.ACTION_CHANGE_VIDEO))
        }

        override fun onDestroy() {
            super.onDestroy()
            unregisterReceiver(receiver)
        }

        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            mp?.reset()
            // currPath keeps the failed URI, so ticks load nothing until another URI is stored; the
            // reset player is idle, not prepared.
            isPrepared = false
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 50)
            // Returning true marks the error as handled, so MediaPlayer does not go on to call an
            // OnCompletionListener.
            return true
        }

        override fun onPrepared(mp: MediaPlayer) {
            isPrepared = true
            try {
                if (mp.videoWidth > mp.videoHeight) {
                    player!!.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                } else {
                    player!!.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Looping restarts the clip at its end; start is skipped if playback is already
            // running.
            mp.isLooping = true
            if (!mp.isPlaying) {
                mp.start()
            }
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // The player is built once per surface lifetime; onSurfaceDestroyed nulls it so the
            // next surface gets a fresh one. If the constructor throws, MediaPlayer.create is
            // tried with the stored URI.
            if (player == null) {
                currPath = WallpaperPrefs.videoWallpaperUri ?: ""
                player = try {
                    MediaPlayer()
                } catch (e: Exception) {
                    e.printStackTrace()
                    MediaPlayer.create(this@VideoWallpaperService, Uri.parse(currPath))
                }
                resetVideo(currPath)
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            player?.apply {
                try {
                    reset()
                    release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // With the field null, later ticks, visibility changes and resetVideo leave the player
            // alone until a new surface creates one.
            player = null
        }

        /**
         * Nothing is done on size changes; the scaling mode is set in resetVideo and onPrepared
         * instead.
         */
        override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                // Ticks and a prepared player run only while the wallpaper is visible. Hiding it
                // stops the polling and pauses the player.
                if (isPrepared) player?.start()
                handler.post(runnable)
            } else {
                if (isPrepared) player?.pause()
                handler.removeCallbacks(runnable)
            }
        }

        private fun resetVideo(uriStr: String?) {
            // currPath is updated even when there is no player, so drawFrame will not request the
            // same URI again.
            if (uriStr != currPath) {
                currPath = uriStr
            }
            player?.apply {
                if (!TextUtils.isEmpty(currPath)) {
                    try {
                        try {
                            // Reset failures are ignored so that a player in any state can still
                            // be given a new data source.
                            reset()
                        } catch (e: Exception) {
                        }
                        isPrepared = false
                        setDataSource(this@VideoWallpaperService, Uri.parse(currPath))
                        try {
                            // Before preparation the video size is usually still 0 by 0, so the
                            // else branch normally applies; onPrepared sets the mode again once
                            // the dimensions are known.
                            if (videoWidth > videoHeight) {
                                setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                            } else {
                                setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // prepareAsync returns at once; onPrepared or onError arrives later, after
                        // the listeners below have been attached.
                        prepareAsync()
                        setOnErrorListener(this@VideoWallpaperEngine)
                        setOnPreparedListener(this@VideoWallpaperEngine)
                        setOnVideoSizeChangedListener(this@VideoWallpaperEngine)
                        checkVolume()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

    }

}
