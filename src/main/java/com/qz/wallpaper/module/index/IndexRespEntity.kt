package com.qz.wallpaper.module.index

/** The home screen data, kept in app.index. */
typealias IndexRespEntity = app.index.IndexRespEntity
