package com.telrolin.library_model.eventBus

/**
 * 刷新底部tab的提示数：pos为tab位置
 */
class EventRefreshMainTipNum(var pos: Int, var num: Int) {
}
