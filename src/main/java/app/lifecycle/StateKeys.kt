package app.lifecycle

/**
 * 状态key
 *
 */
internal object StateKeys {

    /**
     * 离开时不可见
     */
    const val KEY_INVISIBLE_WHEN_LEAVE = "state_invisible_when_leave"

    /**
     * 键compat替换
     */
    const val KEY_COMPAT_REPLACE = "state_compat_replace"
}
