package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 重置密码
 */
public class ResetPasswordResponse extends BaseResponse {
}
