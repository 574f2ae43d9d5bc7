package com.telrolin.library_model.eventBus

/**
 * 首页添加习惯
 */
class EventHomeAddedHabits {
}
