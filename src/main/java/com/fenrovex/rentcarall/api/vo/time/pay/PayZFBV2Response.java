/*
 * Alipay order result: the order string handed to the Alipay SDK's PayTask.payV2, and the merchant
 * order number for polling the outcome with IsPaySuccessRequest.
 */
package com.fenrovex.rentcarall.api.vo.time.pay;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 支付宝支付
 */
public class PayZFBV2Response extends BaseResponse {
    private String payInfo;//支付宝订单信息（PayTask.payV2的参数）
    private String outTradeNo;//商户订单号

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
