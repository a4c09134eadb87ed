/*
 * Wallpaper-side name for BaseRefreshFragment, with both type parameters passed through.
 */
package com.qz.wallpaper.common

typealias PageRefreshFragment<Data, Model> = app.wallpaper.ui.BaseRefreshFragment<Data, Model>
