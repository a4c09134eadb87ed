/*
 * Merges a fragment's separate visibility signals (hidden state, user visible hint, pause and
 * resume, and the hints of its parents) into one on/off state. It calls onSupportVisible or
 * onSupportInvisible on the ILazyLoadFragment only when that state changes. The host fragment
 * forwards its callbacks to the matching methods here, and every path ends in
 * dispatchSupportVisible. needDispatch marks a pending first visible dispatch; until it clears,
 * show requests are posted rather than run at once. invisibleWhenLeave and the compat flag survive
 * recreation through the saved bundle.
 */
package com.privibex.framework.base.delegate

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import app.lifecycle.StateKeys

/**
 * 框架层解决：
 *          viewpager滑动（1->2），2页面不可见浮现，1页面不可见消失
 *          滑动（2->3），3页面不可见浮现，2页面继续隐藏
 */
class LazyLoadDelegate constructor(
    private val fragment: Fragment,
    private val lazyLoadFragment: ILazyLoadFragment
) {

    private var savedInstanceState: Bundle? = null
    private var invisibleWhenLeave = false

    /**
     * 使用了QMUI框架时使用到了，补偿QmuiFragmentPageAdapter使用add(fragment, title)的方式，此时fragment的visiblity不是由onHiddenChanged触发的
     */
    private var firstCreateViewCompatReplace = false

    /**
     * 当前Fragment 是否可见 boolean
     */
    private var isSupportVisible = false

    /**
     * 用于判断第一次是否可见
     */
    private var isFirstVisible: Boolean = true

    /**
     * 是否需要首次分发finshCreateView
     */
    private var needDispatch = true

    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Called right after isSupportVisible was flipped; when the fragment is not added it flips the
     * flag back, so the state is unchanged and the caller returns without notifying.
     */
    private fun checkAddState(): Boolean {
        if (!fragment.isAdded) {
            isSupportVisible = !isSupportVisible
            return true
        }
        return false
    }

    private fun enqueueDispatchVisible() {
        // Posting to the main looper defers the dispatch until the current callback has returned.
        handler.post { dispatchSupportVisible(true) }

    }


    /**
     * 检测所有的父fragment是否显示
     */
    private fun isParentVisibleToUser(): Boolean {
        var parent = fragment.parentFragment
        while (parent != null) {
            // A false hint on any ancestor, however far up the chain, blocks showing this
            // fragment.
            if (!parent.userVisibleHint) {
                return false
            }
            parent = parent.parentFragment
        }
        return true
    }


    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(StateKeys.KEY_INVISIBLE_WHEN_LEAVE, invisibleWhenLeave)
        outState.putBoolean(StateKeys.KEY_COMPAT_REPLACE, firstCreateViewCompatReplace)
    }

    /**
     * 视图销毁后，下次可见时需要重新首次分发
     */
    fun onDestroyView() {
        needDispatch = true
    }

    /**
     * 当前可见时分发不可见，否则记录离开时已不可见
     */
    fun onPause() {
        if (isSupportVisible && isFragmentVisible(fragment)) {
            // Clearing isFirstVisible makes the next dispatchChild skip the children once.
            // Example: paused while visible, dispatch(false) sets isSupportVisible false,
            // dispatchChild resets isFirstVisible to true without touching children, then
            // onSupportInvisible runs; onResume later sees invisibleWhenLeave false and shows it
            // again.
            isFirstVisible = false
            invisibleWhenLeave = false
            dispatchSupportVisible(false)
        } else {
            invisibleWhenLeave = true
        }
    }


    /**
     * 已完成首次分发、当前不可见且离开时可见，则重新分发可见
     */
    fun onResume() {
        if (!needDispatch && !isSupportVisible && !invisibleWhenLeave) {
            if (isFragmentVisible(fragment)) {
                // As in onPause, the children are left out of this dispatch.
                isFirstVisible = false
                dispatchSupportVisible(true)
            }
        }
    }


    /**
     * 恢复保存的可见状态
     */
    fun onCreate(savedInstanceState: Bundle? = null) {
        if (savedInstanceState != null) {
            this.savedInstanceState = savedInstanceState
            invisibleWhenLeave = savedInstanceState.getBoolean(StateKeys.KEY_INVISIBLE_WHEN_LEAVE)
            firstCreateViewCompatReplace = savedInstanceState.getBoolean(StateKeys.KEY_COMPAT_REPLACE)
        }
    }


    fun onHiddenChanged(hidden: Boolean) {
        // Acts only while resumed, or when hiding a fragment that is not added; showing goes
        // through the first-dispatch check, while hiding dispatches directly.
        if (fragment.isResumed || !fragment.isAdded && hidden) {
            if (!isSupportVisible && !hidden) {
                safeDispatchUserVisibleHint(true)
            } else if (isSupportVisible && hidden) {
                dispatchSupportVisible(false)
            }
        }
    }

    /**
     * 当使用QmuiAdapterPage/FragmentPageAdapter时，使用这个方法promit当前界面可见
     */
    fun onActivityCreated() {
        val adapterTag = fragment.tag
        // 由QMUIFragmentPagerAdapter或FragmentPagerAdapter添加的fragment不在此处分发
        if (!firstCreateViewCompatReplace && (adapterTag?.startsWith("QMUIFragmentPagerAdapter") == true || adapterTag?.startsWith(
                "android:switcher:"
            ) == true)
        ) {
            return
        }
        // The compat flag, restored from the bundle, lets a pager-tagged fragment dispatch here
        // once and is then cleared.
        if (firstCreateViewCompatReplace) firstCreateViewCompatReplace = false

        if (invisibleWhenLeave || fragment.isHidden || !fragment.userVisibleHint) {
            // 不可见的直接return
            return
        }
        if (fragment.parentFragment != null) {
            val parentFragment = fragment.requireParentFragment()
            // 父不可见，子没有递归，直接return
            if (!isFragmentVisible(parentFragment)) {
                return
            }
        }
        isFirstVisible = false
        safeDispatchUserVisibleHint(true)
    }

    /**
     * 是否需要设置为首次onResume，这里是调用时机
     */
    private fun safeDispatchUserVisibleHint(visible: Boolean) {
        // While the first dispatch is pending, a hide request is dropped and a show request is
        // posted.
        if (needDispatch) {
            if (visible) {
                enqueueDispatchVisible()
            }
        } else {
            dispatchSupportVisible(visible)
        }
    }

    /**
     * support版本dispatchUserVisibleHint
     */
    fun dispatchSupportVisible(visible: Boolean) {
        // 如果可见切当前是不可见，通过检查父容器判断是否执行
        if (visible && !isParentVisibleToUser()) {
            return
        }

        // A repeated state changes nothing but resets isFirstVisible, so a child skip set by the
        // caller does not carry over to a later dispatch.
        if (isSupportVisible == visible) {
            isFirstVisible = true
            return
        }
        isSupportVisible = visible
        if (visible) { // visible
            if (checkAddState()) {
                return
            }
            lazyLoadFragment.onSupportVisible()
            // The restored bundle goes to saveState only on the first visible dispatch after
            // creation or after onDestroyView.
            if (needDispatch) {
                needDispatch = false
                lazyLoadFragment.saveState(savedInstanceState)
            }
            dispatchChild(true)
        } else { // hide
            dispatchChild(false)
            lazyLoadFragment.onSupportInvisible()
        }
    }

    /**
     * 将子Fragment分发Visible事件
     */
    private fun dispatchChild(visible: Boolean) {
        if (!isFirstVisible) {
            isFirstVisible = true
        } else {
            if (checkAddState()) {
                return
            }
            val childFragmentManager = fragment.childFragmentManager
            val fragments = childFragmentManager.fragments
            for (child in fragments) {
                // Only ILazyLoadFragment children that are shown and have a true hint receive the
                // new state.
                if (child is ILazyLoadFragment && !child.isHidden && child.userVisibleHint) {
                    child.setUserVisible(visible)
                }
            }
        }
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // A false hint while not resumed only clears invisibleWhenLeave and dispatches nothing; a
        // true hint is always posted, whatever the first-dispatch state.
        if (!isVisibleToUser && !fragment.isResumed) { // 不可见状态
            invisibleWhenLeave = false
            return
        }
        if (!isVisibleToUser) {
            safeDispatchUserVisibleHint(false)
        } else {
            enqueueDispatchVisible()
        }
    }

    /**
     * 返回 Fragment 是否可见
     *
     * @param fragment 需要判断的 Fragment
     * @return boolean
     */
    private fun isFragmentVisible(fragment: Fragment): Boolean {
        return !fragment.isHidden && fragment.userVisibleHint
    }

    fun isSupportVisible(): Boolean {
        return isSupportVisible
    }
}
