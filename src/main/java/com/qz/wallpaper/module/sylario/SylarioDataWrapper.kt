/*
 * Names ItemWrapper, with its one type parameter, SylarioDataWrapper in this package.
 */
package com.qz.wallpaper.module.sylario

typealias SylarioDataWrapper<Data> = app.sylario.wrapper.ItemWrapper<Data>
