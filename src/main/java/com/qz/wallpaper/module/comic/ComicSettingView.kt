package com.qz.wallpaper.module.comic

/** What the reader settings panel reports to: reading mode and page switching. */
typealias ComicSettingView = app.comic.web.ComicViewListener
