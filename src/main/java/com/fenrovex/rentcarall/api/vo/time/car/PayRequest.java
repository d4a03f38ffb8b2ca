package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 支付订单
 */
public class PayRequest extends BaseRequest {
}
