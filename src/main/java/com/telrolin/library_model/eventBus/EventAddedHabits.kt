package com.telrolin.library_model.eventBus

/**
 * 添加／修改习惯
 */
class EventAddedHabits {
}
