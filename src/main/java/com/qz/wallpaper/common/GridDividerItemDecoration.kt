package com.qz.wallpaper.common

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import c.d.a.c.a1
import api.ConfigHelper
import kotlin.math.max

/**
 * 网格布局 间距处理
 */
class GridDividerItemDecoration
/**
 * * @param divider        间距
 * * @param skip           跳过间距的计算（没有广告）
 * * @param headerCount    头部个数
 */
constructor(
    private val divider: Int = a1.a(2f),
    /**
     * 跳过间距的计算
     */
    private val skip: Boolean = false,
    /**
     * header 数量
     */
    private val headerCount: Int = 0
) : RecyclerView.ItemDecoration() {
    private var spanCount = -1

    /**
     * 是否在最后一row添加间距
     */
    private var isLastRowNeedSpace = false

    /**
     * 是否显示广告
     */
    private val showAd by lazy {
        // A missing config counts as showing ads.
        ConfigHelper.getConfig()?.isShowAd ?: true
    }

    /**
     * 已记录的广告个数
     */
    private var adCount = 0

    /**
     * 广告位
     */
    private val adPositions = ArrayList<Int>()

    private fun getSpanCount(parent: RecyclerView): Int {
        // Cached from the first call, so a later layout manager change is not picked up.
        if (spanCount == -1) {
            spanCount = when (val layoutManager = parent.layoutManager) {
                is GridLayoutManager -> layoutManager.spanCount
                is StaggeredGridLayoutManager -> layoutManager.spanCount
                else -> -1
            }
        }
        return spanCount
    }
    /**
     * 第一row上面的间隔
     */
    private var firstRowTopMargin = -1

    init {
        firstRowTopMargin = divider
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val params = view.layoutParams as RecyclerView.LayoutParams
        // Positions are counted after the headers, so header items get a negative pos.
        val pos = params.viewLayoutPosition - headerCount
        spanCount = getSpanCount(parent)
        val spanSize = if (!skip) {
            (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup?.getSpanSize(pos) ?: 1
        } else {
            1
        }
        val childCount = parent.adapter?.itemCount ?: 0
        // Each item's share of the total horizontal gap. With divider 6 and 3 spans, unit = 24 / 3
        // = 8.
        val unit = (divider * (spanCount + 1) / spanCount)

        val column = when {
            skip -> {
                pos % spanCount
            }

            spanSize == spanCount -> {
                // A full-span row's own position is recorded once, in order, so that items after
                // it restart at column 0 (a header, at a negative pos, is not counted). This
                // depends on the full-span row being measured before the items below it.
                if (pos >= 0 && pos !in adPositions) {
                    adPositions.add(pos)
                    adPositions.sort()
                    adCount++
                }
                0
            }

            showAd -> {
                var index = 0
                var ad = -1
                // Finds the last recorded position not after pos. If none matches, ad stays -1 and
                // pos is not shifted.
                for (p in adPositions) {
                    val next = index + 1
                    if (pos >= p && (next >= adPositions.size || pos < adPositions[next])) {
                        ad = index
                        break
                    }
                    index = next
                }
                (pos - max(0, ad + 1)) % spanCount
            }

            else -> {
                pos % spanCount
            }
        }
        // Left plus right always equals unit, so all columns are equally wide. With divider 6 and
        // 3 spans, the columns get 6/2, 4/4 and 2/6. Full-span rows get divider on both sides.
        outRect.left =
            if (skip || spanSize != spanCount) divider * (column + 1) - column * unit else divider
        outRect.right =
            if (skip || spanSize != spanCount) unit * (column + 1) - divider * (column + 1) else divider
        if (firstRowTopMargin > 0) {
            outRect.top = if (isFirstRow(parent, pos, spanCount)) firstRowTopMargin else 0
        }
        outRect.bottom =
            if (isLastRowNeedSpace && isLastRow(parent, pos, spanCount, childCount)) 0 else divider
    }

    /**
     * 判断是否是第一行
     */
    private fun isFirstRow(parent: RecyclerView, pos: Int, spanCount: Int): Boolean {
        if (parent.layoutManager is GridLayoutManager) {
            val row = pos / spanCount + 1
            return row == 1
        }
        return false
    }

    /**
     * 判断是否是最后一row
     *
     * @param parent     recyclerview
     * @param spanCount  一共多少列
     * @param childCount 一共有多少item
     */
    private fun isLastRow(parent: RecyclerView, pos: Int, spanCount: Int, childCount: Int): Boolean {
        if (parent.layoutManager is GridLayoutManager) {
            val residue = childCount % spanCount
            // Rounds up: 7 items in 3 spans give 3 rows.
            val rowCount = if (residue != 0) childCount / spanCount + 1 else childCount / spanCount
            val row = pos / spanCount + 1
            return row == rowCount// 计算总行数
        }
        return false
    }
}
