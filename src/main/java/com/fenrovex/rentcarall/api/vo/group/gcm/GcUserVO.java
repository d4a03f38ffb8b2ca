/*
 * Copies ten GcUser fields, including token and status, from an existing user into this subclass
 * instance; a null source leaves nothing copied. There is no getBean here, so conversion in this
 * class runs only from entity to view.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.fenrovex.rentcarall.api.vo.entity.GcUser;

public class GcUserVO extends GcUser {
    public GcUserVO(GcUser read) {
        if (read != null) {
            this.setId(read.getId());
            this.setGcId(read.getGcId());
            this.setImei(read.getImei());
            this.setLoginName(read.getLoginName());
            this.setMobileNo(read.getMobileNo());
            this.setUserName(read.getUserName());
            this.setDeptId(read.getDeptId());
            this.setRoleId(read.getRoleId());
            this.setStatus(read.getStatus());
            this.setToken(read.getToken());
        }
    }
}
