/*
 * Asks for the system dictionary entries of one category; cid here is a category ID, unlike the
 * city cid in RegisterUserRequest.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 系统字典列表
 */
public class ListAppSysDicRequest extends BaseRequest {
    private Long cid;//栏目ID

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }
}
