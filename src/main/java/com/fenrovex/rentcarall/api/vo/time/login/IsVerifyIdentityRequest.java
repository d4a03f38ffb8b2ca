package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 查询是否需要验证身份
 */
public class IsVerifyIdentityRequest extends BaseRequest {
}
