/*
 * Asks for the recharge settings of one numeric set type; the IDs of the returned settings are the
 * kind PayZFBRequest.setIds holds.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 按类型查询充值设置
 */
public class ListPaySetByTypeRequest extends BaseRequest {
    private Long setType;//设置类型

    public Long getSetType() {
        return setType;
    }

    public void setSetType(Long setType) {
        this.setType = setType;
    }
}
