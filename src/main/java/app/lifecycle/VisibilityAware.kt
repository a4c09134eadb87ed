package app.lifecycle

import android.os.Bundle

/**
 * Implementers track visibility themselves; saveState must accept a null arguments Bundle.
 */
interface VisibilityAware {

    /**
     * 惰性加载
     *
     * @return [Boolean]
     */
    fun isLazyLoaded(): Boolean

    /**
     * 设置为可见
     *
     * @param visible 是否可见
     */
    fun setUserVisible(visible: Boolean)

    /**
     * 保存状态
     */
    fun saveState(arguments: Bundle?)

    /**
     * 当恢复
     */
    fun onResume()

    /**
     * 暂停
     */
    fun onPause()
}
