package com.qz.wallpaper.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import c.d.a.c.a1
import c.d.a.c.w0
import com.qz.wallpaper.R
import kotlin.jvm.JvmOverloads

/**
 * Horizontal grid list with an optional indicator: a thumb that slides along a track as the list
 * scrolls.
 */
class LinearScrollView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val recyclerView: RecyclerView
    private val indicator: View
    private val indicatorContainer: View
    private val layoutManager: GridLayoutManager

    private var totalDistanceOfIndicator = 0f
    // 列表总宽度
    private var totalDistance = 0f
    private val defaultIndicatorColor = Color.parseColor("#ffd5d9e2")
    private val indicatorColor = Color.parseColor("#fffb6a23")

    private var indicatorMargin = 0

    private var hasIndicator = true

    // 指示器的宽高
    private var indicatorWidth = a1.a(15f)
    private var indicatorHeight = a1.a(2f)

    private var defaultIndicatorWidth = a1.a(45f)

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            if (!hasIndicator) return

            val extent = recyclerView.computeHorizontalScrollExtent().toFloat()
            val range = recyclerView.computeHorizontalScrollRange().toFloat()
            val offset = recyclerView.computeHorizontalScrollOffset().toFloat()

            // Goes from 0 at the start to 1 at the end, since offset runs from 0 to range minus
            // extent. For example, range 3000, extent 1000 and offset 1000 give 0.5.
            val ratio = offset / (range - extent)

            if (totalDistance > 0) {
                val translation = totalDistanceOfIndicator * ratio
                indicator.translationX = translation
            }
        }
    }

    init {
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        View.inflate(context, R.layout.layout_linearscrollview, this)
        isClickable = true

        recyclerView =
            findViewById<RecyclerView>(R.id.linearscrollview_container)
        layoutManager = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        indicator = findViewById<View>(R.id.linearscrollview_indicator)
        indicatorContainer = findViewById<View>(R.id.linearscrollview_indicator_container)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Track width minus thumb width is the farthest the thumb can travel, so at ratio 1 the
        // thumb's right edge meets the track's.
        totalDistanceOfIndicator = (defaultIndicatorWidth - indicatorWidth).toFloat()
        recyclerView.addOnScrollListener(onScrollListener)
    }

    /**
     * 绑定adapter,可选显示指示器
     */
    fun bindView(adapter: RecyclerView.Adapter<*>, hasIndicator: Boolean = false, maxRows: Int = 1) {
        // GridLayoutManager rejects a span count below 1, so zero or negative maxRows falls back
        // to one row.
        layoutManager.spanCount = if (maxRows > 0) maxRows else 1
        totalDistance = maxRows.coerceAtLeast(1).toFloat() * w0.b()
        recyclerView.adapter = adapter
        // The track is shown only when requested and totalDistance is positive; otherwise it is
        // GONE.
        if (hasIndicator && totalDistance > 0) {
            setViewColor(indicator, indicatorColor)
            setViewColor(indicatorContainer, defaultIndicatorColor)
            setIndicatorMeasure(
                indicator,
                indicatorWidth,
                indicatorHeight,
                0
            )
            setIndicatorMeasure(
                indicatorContainer,
                defaultIndicatorWidth,
                indicatorHeight,
                indicatorMargin
            )
            indicatorContainer.visibility = View.VISIBLE
        } else {
            indicatorContainer.visibility = View.GONE
        }
    }

    private fun setViewColor(view: View?, drawColor: Int) {
        if (view?.background is GradientDrawable) {
            // mutate() keeps this color change from reaching other views that share the drawable's
            // state.
            val myGrad: GradientDrawable =
                view?.background?.mutate() as GradientDrawable
            myGrad.setColor(drawColor)
        }
    }

    private fun setIndicatorMeasure(v: View?, width: Int, height: Int, top: Int) {
        v ?: return
        val l = v.layoutParams
        l.width = width
        l.height = height
        // A top margin is set only when positive, and only for FrameLayout or LinearLayout params.
        if (top > 0) {
            when (l) {
                is FrameLayout.LayoutParams -> {
                    l.topMargin = top
                }
                is LinearLayout.LayoutParams -> {
                    l.topMargin = top
                }
            }
        }
        v.layoutParams = l
    }

    // 替换列表的LayoutManager和adapter
    fun changeLayoutManager(lm: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>) {
        recyclerView.layoutManager = lm
        recyclerView.adapter = adapter
    }
}
