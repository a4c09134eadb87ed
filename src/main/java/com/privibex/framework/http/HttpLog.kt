package com.privibex.framework.http

import c.d.a.c.g0

interface HttpLog {

    companion object {
        /**
         * Shared tag so every line written through log() can be filtered together.
         */
        const val TAG = "YiM:Http"

        fun log(content: String) {
            g0.b(TAG, content)
        }
    }

}
