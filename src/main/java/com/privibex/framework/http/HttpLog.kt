/*
 * Writes HTTP debug messages to the log under one fixed tag.
 */
package com.privibex.framework.http

import com.blankj.utilcode.util.LogUtils

interface HttpLog {

    companion object {
        const val TAG = "YiM:Http"

        fun log(content: String) {
            LogUtils.dTag(TAG, content)
        }
    }

}
