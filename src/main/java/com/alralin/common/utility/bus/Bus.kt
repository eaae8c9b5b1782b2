package com.alralin.common.utility.bus

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Process-wide event bus: sendEvent hands the event to every registered listener, on the caller's
 * thread, in registration order.
 */
class Bus private constructor() {
    companion object {
        private val instance = Bus()

        @JvmStatic
        fun getInstance(): Bus = instance
    }

    // Copy-on-write, so a listener may remove itself while an event is delivered.
    private val listeners = CopyOnWriteArrayList<IBusListener>()

    fun addListener(listener: IBusListener) {
        // addIfAbsent keeps one entry per listener, so adding it twice still delivers each event
        // once.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: IBusListener) {
        listeners.remove(listener)
    }

    fun sendEvent(event: BusEvent) {
        // Iterates a snapshot: listeners added or removed during delivery count from the next
        // event.
        for (listener in listeners) {
            listener.onBusEvent(event)
        }
    }
}
