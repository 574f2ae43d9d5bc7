package com.telrolin.common.bean;

import com.telrolin.library_model.db.UserInfoTab;

/**
 * The login envelope, read by ResponseInterceptor when it logs in again.
 */
public class LoginResponse extends CommonResponse<UserInfoTab> {
}
