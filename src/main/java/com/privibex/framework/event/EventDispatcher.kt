/*
 * Returns the single EventBusManager through a getter that is read again on every access.
 */
package com.privibex.framework.event

import com.privibex.framework.event.bus.EventBusManager

/**
 * 事件分发: the event bus under its other name
 */
object EventDispatcher {

    val instance: EventBusManager get() = EventBusManager.getInstance()
}
