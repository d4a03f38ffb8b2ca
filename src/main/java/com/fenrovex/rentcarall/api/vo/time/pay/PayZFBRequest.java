/*
 * Alipay payment request holding an amount, a numeric payment type and the selected
 * recharge-setting IDs.
 */
package com.fenrovex.rentcarall.api.vo.time.pay;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

import java.util.List;

/**
 * 支付宝支付
 */
public class PayZFBRequest extends BaseRequest {
    private Double money;//金额
    private Long payType;//支付类型
    /**
     * A list, so several settings can go into one payment; null if never set.
     */
    private List<Long> setIds;//充值设置ID

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Long getPayType() {
        return payType;
    }

    public void setPayType(Long payType) {
        this.payType = payType;
    }

    public List<Long> getSetIds() {
        return setIds;
    }

    public void setSetIds(List<Long> setIds) {
        this.setIds = setIds;
    }
}
