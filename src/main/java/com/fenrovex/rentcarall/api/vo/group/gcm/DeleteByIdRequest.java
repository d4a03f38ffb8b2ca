/*
 * Request carrying only the id of the use application to cancel, on top of whatever BaseRequest
 * holds.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 取消用车申请
 */
public class DeleteByIdRequest extends BaseRequest {
    private Long id;//用车申请id

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
