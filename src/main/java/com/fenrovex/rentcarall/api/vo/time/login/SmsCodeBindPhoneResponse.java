package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 发送手机验证码
 */
public class SmsCodeBindPhoneResponse extends BaseResponse {
}
