package com.telrolin.library_model.eventBus

/**
 * 添加／修改健康状态
 */
class EventAddedHealth(var dateStr: String) {
}
