package com.wallpaper.base.widget.floating.callback

import com.lzf.easyfloat.interfaces.OnFloatCallbacks

/**
 * Callbacks of the transparent-theme floating window; it reacts to none of them.
 */
class BrameNexCallback : OnFloatCallbacks
