package com.qz.wallpaper.module.index

/** The home category tile, kept in app.index. */
typealias IndexCategoryEntity = app.index.IndexCategoryEntity
