package com.fenrovex.rentcarall.api.vo.time.pay;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 查询是否支付成功
 */
public class IsPaySuccessResponse extends BaseResponse {
}
