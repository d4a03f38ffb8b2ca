package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 绑定手机
 */
public class BindPhoneResponse extends BaseResponse {
}
