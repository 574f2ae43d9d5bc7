package com.zalravia.library_model.eventbus

/**
 * 用户信息（登录）已刷新
 */
class EventRefreshUserInfo {
}
