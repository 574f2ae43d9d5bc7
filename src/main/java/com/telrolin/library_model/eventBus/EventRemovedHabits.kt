package com.telrolin.library_model.eventBus

/**
 * 删除习惯
 */
class EventRemovedHabits {
}
