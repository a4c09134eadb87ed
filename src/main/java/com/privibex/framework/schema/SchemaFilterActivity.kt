/*
 * Forwards the launching intent's URI to ARouter and finishes once the target is reached;
 * getCachedView memoizes findViewById results in the same way as the other activities.
 */
package com.privibex.framework.schema

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter

class SchemaFilterActivity:Activity() {
    private var viewCache: HashMap<Int, View?>? = null

    fun clearCachedViews() {
        viewCache?.clear()
    }

    fun getCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view: View? = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onArrival is the only callback overridden here, so this activity closes only after
        // ARouter reports that the destination was reached.
        ARouter.getInstance().build(intent.data).navigation(this, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                this@SchemaFilterActivity.finish()
            }
        })
    }
}
