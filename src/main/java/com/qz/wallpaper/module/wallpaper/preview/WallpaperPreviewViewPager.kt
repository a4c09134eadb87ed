package com.qz.wallpaper.module.wallpaper.preview

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of the full-screen preview screens.
 */
class WallpaperPreviewViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
