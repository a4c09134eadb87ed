/*
 * Stateless helpers that act on a RecyclerView's layout manager and item animator at call time.
 * They read the first and last visible positions, stop the list from scrolling by itself so an
 * enclosing scroller moves it, toggle change animations, and estimate the vertical scroll offset.
 */
package com.privibex.framework.utils

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * describe: RecyclerView相关的工具类
 */


object RecyclerViewUtils {

    /**
     * 获取RecyclerView当前显示的第一个item的position
     */
    fun getFirstVisiblePosition(recyclerView: RecyclerView?): Int {
        // The result stays 0 when the view or its manager is null, or when the manager isn't a
        // LinearLayoutManager, so 0 can't be told apart from the first item. GridLayoutManager
        // extends LinearLayoutManager and is covered. The manager itself returns
        // RecyclerView.NO_POSITION (-1) when nothing is shown.
        var result: Int = 0
        recyclerView?.layoutManager.apply {
            if (this is LinearLayoutManager) {
                result = findFirstVisibleItemPosition()
            }
        }
        return result
    }

    /**
     * 获取RecyclerView当前显示的最后一个item的position
     */
    fun getLastVisiblePosition(recyclerView: RecyclerView?): Int {
        // This uses the same fallback as getFirstVisiblePosition: 0 for a null view or a
        // non-linear manager.
        var result: Int = 0
        recyclerView?.layoutManager.apply {
            if (this is LinearLayoutManager) {
                result = findLastVisibleItemPosition()
            }
        }

        return result
    }

    /**
     * 替换LayoutManager，并关闭嵌套滑动和焦点
     */
    fun solveNestedScrollingConflict(recyclerView: RecyclerView?) {
        if (recyclerView != null) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager != null) {
                // 其他类型的LayoutManager会被置为null
                recyclerView.layoutManager = if (layoutManager is StaggeredGridLayoutManager) {
                    // The replacement copies only the span count and orientation from the old
                    // manager. Both scroll directions are disabled, so the RecyclerView itself
                    // never scrolls.
                    object : StaggeredGridLayoutManager(
                        layoutManager.spanCount,
                        layoutManager.orientation
                    ) {
                        override fun canScrollHorizontally(): Boolean {
                            //控制RecyclerView横向滑动
                            return false
                        }

                        override fun canScrollVertically(): Boolean {
                            //控制RecyclerView纵向滑动
                            return false
                        }
                    }
                } else if (layoutManager is LinearLayoutManager) {
                    // Reverse layout is always false, whatever the old manager used. A
                    // GridLayoutManager also reaches this branch and becomes a plain single-column
                    // list.
                    object : LinearLayoutManager(recyclerView.context, layoutManager.orientation, false) {
                        override fun canScrollHorizontally(): Boolean {
                            //控制RecyclerView横向滑动
                            return false
                        }

                        override fun canScrollVertically(): Boolean {
                            //控制RecyclerView纵向滑动
                            return false
                        }
                    }
                } else {
                    null
                }

                // These lines run whenever a manager was present, including when it was just
                // replaced by null.
                recyclerView.isNestedScrollingEnabled = false
                recyclerView.isFocusable = false
            }
        }
    }



    /**
     * 设置notifyItemChanged时是否使用变更动画
     */
    fun changeItemAnimation(recyclerView: RecyclerView, isOpen: Boolean) {
        // This has no effect unless the animator is a SimpleItemAnimator, such as
        // DefaultItemAnimator. Setting false makes notifyItemChanged update the item in place,
        // with no cross-fade.
        recyclerView.itemAnimator.apply {
            if (this is SimpleItemAnimator) {
                supportsChangeAnimations = isOpen
            }
        }
    }


    /**
     * 获取 recyclerView 的 scrollY 坐标
     */
    fun getScrollYDistance(layoutManager: LinearLayoutManager): Int {
        val position: Int = layoutManager.findFirstVisibleItemPosition()
        val firstVisibleChildView: View? = layoutManager.findViewByPosition(position)
        val itemHeight = firstVisibleChildView?.height ?: 0
        // This assumes every item has the first visible item's height. For example, position 5,
        // height 100 and top -30 give 5*100+30 = 530. With no visible view, height and top both
        // fall to 0.
        return position * itemHeight - (firstVisibleChildView?.top ?: 0)
    }


}
