package com.telrolin.common.util

import com.telrolin.common.factory.EventBusFactoty

/**
 * EventBusFactoty under the name some callers use.
 */
typealias EventBusUtil = EventBusFactoty
