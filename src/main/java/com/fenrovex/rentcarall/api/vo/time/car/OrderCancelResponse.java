package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 取消订单
 */
public class OrderCancelResponse extends BaseResponse {
}
