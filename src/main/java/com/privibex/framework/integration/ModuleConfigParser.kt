/*
 * Reads the app's manifest meta-data and creates one module config for each entry tagged as a
 * module.
 */
package com.privibex.framework.integration

import android.content.Context
import android.content.pm.PackageManager
import app.config.ModuleTags
import com.privibex.framework.base.ModuleConfig

/**
 * 解析AndroidManifest中value为[ModuleTags.MODULE_TAG]的meta-data, 创建其键所名的[ModuleConfig]
 */
class ModuleConfigParser(private val context: Context) {

    fun parse(): List<ModuleConfig> {
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // When the manifest has no meta-data at all, the result is an empty list rather than an
        // error.
        val metaData = appInfo.metaData ?: return emptyList()
        // Keys are sorted, so configs are created in name order. Each matching key must name a
        // class with a no-argument constructor that implements ModuleConfig; otherwise forName,
        // newInstance or the cast throws.
        return metaData.keySet().sorted()
            .filter { ModuleTags.MODULE_TAG == metaData.getString(it) }
            .map { Class.forName(it).getDeclaredConstructor().newInstance() as ModuleConfig }
    }
}
