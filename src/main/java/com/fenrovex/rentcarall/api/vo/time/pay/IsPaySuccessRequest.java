/*
 * Checks payment status by merchant order number, the outTradeNo returned by the WeChat and Alipay
 * order responses.
 */
package com.fenrovex.rentcarall.api.vo.time.pay;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 查询是否支付成功
 */
public class IsPaySuccessRequest extends BaseRequest {
    private String outTradeNo;//商户订单号

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
