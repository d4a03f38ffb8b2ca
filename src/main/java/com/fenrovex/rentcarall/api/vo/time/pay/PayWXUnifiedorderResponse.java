/*
 * Result of placing a WeChat unified order: the values the client passes to WeChat Pay to start
 * payment, plus the merchant order number for checking the result later. Every value is a string,
 * including the timestamp.
 */
package com.fenrovex.rentcarall.api.vo.time.pay;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 微信统一下单，返回调起微信支付的参数
 */
public class PayWXUnifiedorderResponse extends BaseResponse {
    private String appId;//应用ID
    private String partnerId;//商户号
    private String prepayId;//预支付交易会话ID
    /**
     * Named packageValue because package is a Java keyword and cannot be used as a field name.
     */
    private String packageValue;//扩展字段
    private String nonceStr;//随机字符串
    private String timeStamp;//时间戳
    /**
     * Signature over the other payment parameters, so pass every value unchanged; altering any of
     * them after signing makes the signature no longer match.
     */
    private String sign;//签名
    private String outTradeNo;//商户订单号

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
