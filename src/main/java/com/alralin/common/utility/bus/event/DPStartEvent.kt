package com.alralin.common.utility.bus.event

import com.alralin.common.utility.bus.BusEvent

/**
 * Sent once the DP SDK start has finished, successful or not.
 */
class DPStartEvent(val isSuccess: Boolean) : BusEvent()
