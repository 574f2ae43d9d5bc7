package com.telrolin.library_model.eventBus

/**
 * 添加／修改经期
 */
class EventAddedPeriod {
}
