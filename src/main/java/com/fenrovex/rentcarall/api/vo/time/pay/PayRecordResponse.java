/*
 * Recharge history as RechargeInfo items; its key is items, not rows as in the dictionary and
 * credit-log responses.
 */
package com.fenrovex.rentcarall.api.vo.time.pay;

import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.RechargeInfo;

import java.util.List;

/**
 * 充值记录
 */
public class PayRecordResponse extends BaseResponse {
    private List<RechargeInfo> items;//充值记录

    public List<RechargeInfo> getItems() {
        return items;
    }

    public void setItems(List<RechargeInfo> items) {
        this.items = items;
    }
}
