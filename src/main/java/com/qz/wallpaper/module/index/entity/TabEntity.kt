package com.qz.wallpaper.module.index.entity

/** The tab label and icons, kept in ui.tab. */
typealias TabEntity = ui.tab.TabEntity
