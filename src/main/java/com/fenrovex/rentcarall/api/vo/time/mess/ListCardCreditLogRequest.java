/*
 * Credit-log query filtered by a numeric record type; an unset type stays null.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 信用记录列表
 */
public class ListCardCreditLogRequest extends BaseRequest {
    private Long type;//记录类型

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }
}
