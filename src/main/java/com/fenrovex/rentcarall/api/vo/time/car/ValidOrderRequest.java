package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 校验订单
 */
public class ValidOrderRequest extends BaseRequest {
}
