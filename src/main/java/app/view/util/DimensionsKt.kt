/*
 * Converts between dp, sp and pixels with the display metrics of a Context; the View and Fragment
 * versions delegate to their context. The Fragment versions use !! on context, so they throw when
 * the fragment has no context. Conversions to pixels multiply by density or scaledDensity and
 * truncate, while pixel to dp or sp divides and keeps a Float.
 */
package app.view.util

import android.content.Context
import android.view.View
import androidx.annotation.DimenRes
import androidx.fragment.app.Fragment

/**
 * DIP/DP转像素(px)
 */
fun Context.dip(dip: Float): Int {
    val scale: Float = resources.displayMetrics.density
    // toInt truncates toward zero: 1.5dp at density 2.625 gives 3.9375, which becomes 3, not 4.
    return (dip * scale).toInt()
}

/**
 * DIP/DP转像素(px)
 */
fun Context.dip(dip: Int): Int {
    val scale: Float = resources.displayMetrics.density
    // The Int is widened to Float before truncation, so 3dp at density 2.625 gives 7.875 and
    // returns 7.
    return (dip * scale).toInt()
}

/**
 * 像素(px)转DIP/DP
 */
fun Context.px2dp(px: Int): Float = px / resources.displayMetrics.density

/**
 * 像素(px)转SP
 */
fun Context.px2sp(px: Int): Float = px / resources.displayMetrics.scaledDensity

/**
 * SP转像素(px)
 */
fun Context.sp(sp: Int): Int {
    val scale: Float = resources.displayMetrics.scaledDensity
    // scaledDensity includes the user's font scale, so 14sp at scaledDensity 3.0 gives 42, and a
    // larger font setting raises it.
    return (sp * scale).toInt()
}

/**
 * 读取尺寸资源id dimen（dp單位）
 */
fun Context.dimen(@DimenRes dimenId: Int) = resources.getDimensionPixelSize(dimenId)

/**
 * SP转像素(px)
 */
fun Context.sp(sp: Float): Int {
    val scale: Float = resources.displayMetrics.scaledDensity
    // Truncates like the Int version: 12.5sp at scaledDensity 2.0 gives exactly 25.
    return (sp * scale).toInt()
}

/**
 * 像素(px)转DIP/DP
 */
fun View.px2dp(px: Int) = this.context.px2dp(px)

/**
 * 像素(px)转SP
 */
fun View.px2sp(px: Int) = this.context.px2sp(px)

/**
 * SP转像素(px)
 */
fun View.sp(sp: Int) = this.context.sp(sp)

/**
 * DIP/DP转像素(px)
 */
fun View.dip(dip: Float) = this.context.dip(dip)

/**
 * DIP/DP转像素(px)
 */
fun View.dip(dip: Int) = this.context.dip(dip)

/**
 * 像素(px)转DIP/DP
 */
fun Fragment.px2dp(px: Int) = this.context!!.px2dp(px)

/**
 * 像素(px)转SP
 */
fun Fragment.px2sp(px: Int) = this.context!!.px2sp(px)

/**
 * SP转像素(px)
 */
fun Fragment.sp(sp: Int) = this.context!!.sp(sp)

/**
 * 读取尺寸资源id dimen（dp單位）
 */
fun View.dimen(@DimenRes dimenId: Int) = this.context.dimen(dimenId)

/**
 * SP转像素(px)
 */
fun View.sp(sp: Float) = this.context.sp(sp)

/**
 * DIP/DP转像素(px)
 */
fun Fragment.dip(dip: Float) = this.context!!.dip(dip)

/**
 * DIP/DP转像素(px)
 */
fun Fragment.dip(dip: Int) = this.context!!.dip(dip)

/**
 * 读取尺寸资源id dimen（dp單位）
 */
fun Fragment.dimen(@DimenRes dimenId: Int) = this.context!!.dimen(dimenId)

/**
 * SP转像素(px)
 */
fun Fragment.sp(sp: Float) = this.context!!.sp(sp)
