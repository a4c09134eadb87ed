/*
 * Gives ItemResultList, with both type parameters, this package's response name.
 */
package com.qz.wallpaper.module.sylario

typealias SylarioCategoryRespEntity<Data, T> = app.sylario.wrapper.ItemResultList<Data, T>
