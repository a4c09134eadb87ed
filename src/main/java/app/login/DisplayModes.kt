/*
 * Two integer mode constants, valued 1 and 2, for display selection.
 */
package app.login

/**
 * 壁纸显示模式
 */
object DisplayModes {
    const val MODE_FIRST = 1
    const val MODE_SECOND = 2
}
