package com.privibex.framework.integration.lifecycle

import app.config.lifecycle.EmptyActivityLifecycleCallbacks

/**
 * 框架自身的Activity生命周期回调
 */
typealias ActivityTemplateLifecycle = EmptyActivityLifecycleCallbacks
