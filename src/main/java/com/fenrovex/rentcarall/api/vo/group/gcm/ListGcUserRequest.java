/*
 * Request fields on top of BaseRequest: a department id, a GcUser and a password, each held
 * without annotations or checks, so any of them may be null.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.fenrovex.rentcarall.api.vo.BaseRequest;
import com.fenrovex.rentcarall.api.vo.entity.GcUser;

/**
 * @Describe 集团查询集团内的用户请求
 */


public class ListGcUserRequest extends BaseRequest {
    /**
     * The department id is kept apart from gcUser, so it can be set without a GcUser object.
     */
    private Long deptId;

    private GcUser gcUser;

    private String password;

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public GcUser getGcUser() {
        return gcUser;
    }

    public void setGcUser(GcUser gcUser) {
        this.gcUser = gcUser;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
