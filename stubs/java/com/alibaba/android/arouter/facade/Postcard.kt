// Stand-in for ARouter's Postcard: a route path plus extras; navigation starts the activity routed at the path.
package com.alibaba.android.arouter.facade

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter

class Postcard(val path: String?) {
    val extras = Bundle()
    private var enterAnim = -1
    private var exitAnim = -1

    fun withString(key: String?, value: String?) = apply { extras.putString(key, value) }
    fun withBoolean(key: String?, value: Boolean) = apply { extras.putBoolean(key, value) }
    fun withInt(key: String?, value: Int) = apply { extras.putInt(key, value) }
    fun withParcelable(key: String?, value: Parcelable?) = apply { extras.putParcelable(key, value) }
    fun withTransition(enterAnim: Int, exitAnim: Int) = apply { this.enterAnim = enterAnim; this.exitAnim = exitAnim }

    /** Without a context the activity starts from the Application, in a new task, as ARouter does. */
    fun navigation(context: Context? = null, callback: NavCallback? = null): Any? {
        // An unknown path returns null without calling the callback; ARouter instead calls the
        // callback's onLost, or its degrade service when no callback is given.
        val target = ARouter.routes[path] ?: return null
        val ctx = context ?: ARouter.app
        val intent = Intent(ctx, target).putExtras(extras)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
        if (ctx is Activity && enterAnim != -1) ctx.overridePendingTransition(enterAnim, exitAnim)
        callback?.onArrival(this)
        return null
    }
}
