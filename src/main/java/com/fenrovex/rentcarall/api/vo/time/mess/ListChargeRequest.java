/*
 * Asks for charge point data filtered by a charge fee type, a Long that stays null when the client
 * sends none.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 查询充电点信息
 */
public class ListChargeRequest extends BaseRequest {
    private Long feeType;//充电费用类型

    public Long getFeeType() {
        return feeType;
    }

    public void setFeeType(Long feeType) {
        this.feeType = feeType;
    }
}
