package com.alralin.common.utility.bus;

/**
 * Receives every event sent on the Bus while registered.
 */
public interface IBusListener {
    /**
     * Runs on the sender's thread; a listener must skip event types it does not handle.
     */
    void onBusEvent(BusEvent event);
}
