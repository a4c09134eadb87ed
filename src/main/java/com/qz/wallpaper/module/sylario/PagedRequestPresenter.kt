/*
 * Re-exports the wrapper library's PagedRequestPresenter here, with both type parameters.
 */
package com.qz.wallpaper.module.sylario

typealias PagedRequestPresenter<Data, T> = app.sylario.wrapper.PagedRequestPresenter<Data, T>
