package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 服务器时间
 */
public class SystemDateRequest extends BaseRequest {
}
