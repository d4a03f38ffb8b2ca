package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 取消订单
 */
public class OrderCancelRequest extends BaseRequest {
}
