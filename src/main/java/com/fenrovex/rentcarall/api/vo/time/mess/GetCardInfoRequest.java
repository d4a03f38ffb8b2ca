package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 我的信息
 */
public class GetCardInfoRequest extends BaseRequest {
}
