package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 校验订单
 */
public class ValidOrderResponse extends BaseResponse {
}
