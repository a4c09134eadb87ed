/*
 * Routes register, unregister and post to greenrobot's default EventBus. Every caller shares the
 * one eagerly created instance, so all of them act on the same process-wide bus.
 */
package com.privibex.framework.event.bus

import org.greenrobot.eventbus.EventBus

/**
 * 事件总线
 */
class EventBusManager private constructor() {

    fun register(subscriber: Any) {
        EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    companion object {
        private val INSTANCE = EventBusManager()

        @JvmStatic
        fun getInstance(): EventBusManager = INSTANCE
    }
}
