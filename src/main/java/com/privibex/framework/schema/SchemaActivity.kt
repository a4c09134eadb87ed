package com.privibex.framework.schema

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import c.d.a.c.g0

class SchemaActivity : AppCompatActivity() {

    private var finishRequested = false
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

    override fun finish() {
        finishRequested = true
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent?.data
        if (uri == null || TextUtils.isEmpty(uri.host)) {
            g0.b("SchemaActivity", "schema data or it's host is null, finish")
            finish()
            return
        }

        // The same uri handled less than 1000 ms ago is ignored
        val lastSchemaTimestamp = run {
            val now = System.currentTimeMillis()
            val result = SchemaHandlerManager.instance.recentSchemas[uri.toString()]
            if (result != null) {
                if (1000 <= now - result) null else result
            } else null
        }
        if (lastSchemaTimestamp != null) {
            g0.b("SchemaActivity", "schema handle frequency too fast, interval is 1000 ms, finish")
            finish()
            return
        }

        val interceptor: SchemaInterceptor? = SchemaHandlerManager.instance.interceptor
        if (interceptor != null && interceptor.intercept(this)) {
            finish()
            return
        }

        val schemaHandler: SchemaHandler? = SchemaHandlerManager.instance.findHandler(uri.host)
        if (schemaHandler == null) {
            finish()
            return
        }

        var path: String? = null
        if (uri.path?.startsWith("/") == true) {
            path = uri.path?.substring(1)
        }
        schemaHandler.handle(this@SchemaActivity, path, uri)

        // Paths listed on the handler's annotation keep this activity open until it is destroyed
        val currentHandler = schemaHandler.javaClass.getAnnotation(WaitScene::class.java)
            ?: return
        var needWait = false
        for (eachPath in currentHandler.path) {
            if (TextUtils.equals(eachPath, path)) {
                needWait = true
                break
            }
        }
        if (needWait) {
            g0.b("SchemaActivity", "handle completed, wait to destroy!")
        } else {
            g0.b("SchemaActivity", "handle completed, no scene need wait, finish!")
            finish()
        }
    }

    override fun onDestroy() {
        if (finishRequested) {
            val uri = intent?.data
            if (uri != null) {
                val map = SchemaHandlerManager.instance.recentSchemas
                if (map.containsKey(uri.toString())) {
                    map.remove(uri.toString())
                }
            }
        }
        super.onDestroy()
    }

    companion object Launcher {
        fun launch(context: Context, urlSource: String?) {
            var url = urlSource
            if (TextUtils.isEmpty(url)) {
                url = null
            }
            if (url == null) {
                return
            }
            val parse = Uri.parse(url)
            val uri = if (TextUtils.equals(parse?.scheme, SchemaHandlerManager.instance.scheme)) {
                parse
            } else {
                null
            }
            if (uri != null) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setPackage(context.packageName)
                context.startActivity(intent)
            }
        }
    }
}
