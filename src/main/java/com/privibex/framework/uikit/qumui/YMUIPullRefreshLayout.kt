/*
 * Pull-to-refresh layout that replaces QMUI's default indicator with RefreshView, a circular view
 * that draws a CircularProgressDrawable. While the user pulls, onPull turns the pull offset into
 * the arc's trim and rotation. doRefresh starts the spinning animation and stop halts it, and
 * onPull ignores input while the animation runs. The view's size comes only from circleDiameter,
 * which onMeasure reports.
 */
package com.privibex.framework.uikit.qumui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.collection.SimpleArrayMap
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.qmuiteam.qmui.skin.defaultAttr.IQMUISkinDefaultAttrProvider
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout
import com.privibex.framework.R

class YMUIPullRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : QMUIPullRefreshLayout(context, attrs, defStyleAttr) {

    override fun createRefreshView(): View {
        return RefreshView(context)
    }

    class RefreshView(context: Context) : CircleImageView(context, PROGRESS_BG_COLOR),
        QMUIPullRefreshLayout.IRefreshView, IQMUISkinDefaultAttrProvider {

        private val progressDrawable: CircularProgressDrawable = CircularProgressDrawable(context)
        /**
         * Side length in pixels reported by onMeasure. It starts at 40 dp and is changed only by
         * setSize; at density 2.0 that is 80, or 112 for the large size.
         */
        private var circleDiameter: Int = 0


        companion object {
            private const val MAX_ALPHA = 255
            private const val TRIM_SCALE = 0.85f
            private const val ROTATION_FACTOR = 0.4f

            private const val SIZE_SMALL_DP = 40
            private const val SIZE_LARGE_DP = 56
            private const val PROGRESS_BG_COLOR = 0xfffafafa.toInt()

            /**
             * Shared by all instances and returned from getDefaultSkinAttrs, it maps the tintColor
             * key to the pull-refresh colour attribute.
             */
            private val defaultSkinAttrs = SimpleArrayMap<String, Int>(4)

            init {
                defaultSkinAttrs.put("tintColor", R.attr.qmui_skin_support_pull_refresh_view_color)
            }

        }

        init {
            progressDrawable.setColorSchemeColors(
                0xff0099cc.toInt(), 0xffff4444.toInt(),
                0xff669900.toInt(), 0xffaa66cc.toInt(),
                0xffff8800.toInt()
            )
            progressDrawable.setBackgroundColor(PROGRESS_BG_COLOR)
            progressDrawable.setStyle(CircularProgressDrawable.DEFAULT)
            progressDrawable.alpha = MAX_ALPHA
            setImageDrawable(progressDrawable)

            circleDiameter = (resources.displayMetrics.density * SIZE_SMALL_DP).toInt()
        }

        override fun onPull(offset: Int, total: Int, overPull: Int) {
            // no pull feedback while the refresh animation is running
            if (progressDrawable.isRunning) {
                return
            }
            // The arc grows in proportion to the pull. At offset 50 of total 100, the trim end is
            // 0.85 * 0.5 = 0.425, and it reaches its 0.85 maximum when offset equals total.
            val strokeStart = TRIM_SCALE * offset / total

            val rotation = offset * ROTATION_FACTOR / total

            // Over-pull adds rotation at the same rate. With offset 100, total 100 and overPull
            // 50, the rotation is 0.4 + 0.2 = 0.6.
            val totalRotation = if (overPull > 0) rotation + overPull * ROTATION_FACTOR / total else rotation
            progressDrawable.setArrowEnabled(true)
            progressDrawable.setStartEndTrim(0f, strokeStart)
            progressDrawable.setProgressRotation(totalRotation)
        }

        /**
         * Once the drawable is running, onPull returns early until stop is called.
         */
        override fun doRefresh() {
            progressDrawable.start()
        }

        override fun stop() {
            progressDrawable.stop()
        }

        override fun getDefaultSkinAttrs(): SimpleArrayMap<String, Int> {
            return defaultSkinAttrs
        }

        /**
         * Ignores the parent's measure specs and always takes a circleDiameter square, so layout
         * params cannot resize the view.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            setMeasuredDimension(circleDiameter, circleDiameter)
        }

        fun setColorSchemeColors(@ColorInt vararg colors: Int) {
            progressDrawable.setColorSchemeColors(*colors)
        }

        fun setSize(size: Int) {
            // Any value other than LARGE or DEFAULT is ignored, and both the size and the style
            // stay unchanged.
            if (size != CircularProgressDrawable.LARGE && size != CircularProgressDrawable.DEFAULT) {
                return
            }
            val metrics = resources.displayMetrics
            if (size == CircularProgressDrawable.LARGE) {
                circleDiameter = (SIZE_LARGE_DP * metrics.density).toInt()
            } else {
                circleDiameter = (SIZE_SMALL_DP * metrics.density).toInt()
            }
            // force the bounds of the progress circle inside the circle view to
            // update by setting it to null before updating its size and then
            // re-setting it
            setImageDrawable(null)
            progressDrawable.setStyle(size)
            setImageDrawable(progressDrawable)
        }
    }

}
