package com.privibex.framework.base.delegate

import app.lifecycle.AppHook

/**
 * 应用生命周期: the framework's name for [AppHook]
 */
typealias AppLifecycle = AppHook
