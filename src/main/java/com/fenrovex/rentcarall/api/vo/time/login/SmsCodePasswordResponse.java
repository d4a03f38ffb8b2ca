package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 发送重置密码验证码
 */
public class SmsCodePasswordResponse extends BaseResponse {
}
