package com.zalravia.library_model.bean

/**
 * 刷新token的结果
 */
class RefreshTokenDatas {
}
