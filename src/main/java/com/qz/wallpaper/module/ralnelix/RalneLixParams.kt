/*
 * A mutable settings holder; open defaults to false and Wi-Fi-only to true.
 */
package com.qz.wallpaper.module.ralnelix

import app.ralnelix.RalneLixPrefs

/**
 * The timer settings in memory (RalneLixManager.params). isSave is not a constructor argument; it
 * starts from the stored "need save" flag.
 */
class RalneLixParams(
    var isOpen: Boolean = false,
    var interval: Int = 0,
    var type: Int = RalneLixType.getDefaultType(),
    var isOnlyWifi: Boolean = true,
    var isRestMode: Boolean = false
) {
    /**
     * Read from preferences each time an instance is created.
     */
    var isSave: Boolean = RalneLixPrefs.isNeedSave()
}
