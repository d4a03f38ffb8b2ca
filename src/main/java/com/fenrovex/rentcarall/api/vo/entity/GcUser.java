/*
 * Serializable group user profile: group and department ids, role, status, device id, login and
 * contact details, and a group token. It has no logic, and every field is a nullable wrapper or
 * string.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.io.Serializable;

/**
 * 集团用户
 */
public class GcUser implements Serializable {
    private Long id;//ID
    private Long gcId;//集团ID
    private String imei;//设备号
    private String loginName;//登录名
    private String mobileNo;//手机号
    private String userName;//姓名
    /**
     * deptId and roleId hold ids only; this class resolves neither.
     */
    private Long deptId;//部门ID
    private Long roleId;//角色ID
    /**
     * A numeric status code; the meaning of each value is not defined in this class.
     */
    private Long status;//状态
    /**
     * As a non-transient field, the token is written out with every other field whenever the
     * object goes through Java serialization.
     */
    private String token;//集团令牌

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGcId() {
        return gcId;
    }

    public void setGcId(Long gcId) {
        this.gcId = gcId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
