package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 支付订单
 */
public class PayResponse extends BaseResponse {
}
