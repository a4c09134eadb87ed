/*
 * Holds one constant log tag string shared inside this module.
 */
package bmob.sdk

internal object BmobLogTags {
    const val TAG = "BmobLog"
}
