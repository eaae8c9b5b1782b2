package com.alralin.common.utility.bus

/**
 * Base of every event sent on the Bus; listeners tell events apart by type.
 */
open class BusEvent
