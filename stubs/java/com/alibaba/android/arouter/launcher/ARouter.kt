// Stand-in for ARouter's launcher.ARouter: routes are the package's activities (read through PackageManager)
// that carry @Route; inject fills @Autowired fields from the intent extras / fragment arguments.
package com.alibaba.android.arouter.launcher

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.template.ISyringe

object ARouter {
    lateinit var app: Application
    val routes = HashMap<String, Class<*>>()

    @JvmStatic
    fun getInstance(): ARouter = this

    @JvmStatic
    fun init(application: Application) {
        app = application
        application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_ACTIVITIES).activities?.forEach {
            // An activity the manifest lists but the build lacks has no route.
            val c = runCatching { Class.forName(it.name, false, application.classLoader) }.getOrNull()
            c?.getAnnotation(Route::class.java)?.let { route -> routes[route.path] = c }
        }
    }

    fun build(path: String?) = Postcard(path)

    /** The URI's path is the route; its query parameters become string extras. */
    fun build(uri: Uri?): Postcard {
        val postcard = Postcard(uri?.path)
        uri?.queryParameterNames?.forEach { postcard.withString(it, uri.getQueryParameter(it)) }
        return postcard
    }

    /** No providers are registered in the app. */
    fun <T> navigation(service: Class<out T>): T? = null

    /** A hand-written `<Target>$$ARouter$$Autowired` does the work when present; otherwise fields are set by name. */
    fun inject(target: Any) {
        val syringe = runCatching { Class.forName(target.javaClass.name + "\$\$ARouter\$\$Autowired") }.getOrNull()
        if (syringe != null) return (syringe.getDeclaredConstructor().newInstance() as ISyringe).inject(target)
        // With no syringe class, fields are filled here by reflection from the extras or
        // arguments; ARouter itself leaves a target untouched when its generated class is missing.
        val extras = (target as? Activity)?.intent?.extras ?: (target as? Fragment)?.arguments ?: return
        for (field in target.javaClass.declaredFields) {
            val name = field.getAnnotation(Autowired::class.java)?.name ?: continue
            extras.get(name.ifEmpty { field.name })?.let { field.isAccessible = true; field.set(target, it) }
        }
    }
}
