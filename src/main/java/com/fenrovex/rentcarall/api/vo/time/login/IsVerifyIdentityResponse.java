/*
 * Answers whether identity verification is needed through a single Long flag, which stays null
 * when the server leaves it unset.
 */
package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

public class IsVerifyIdentityResponse extends BaseResponse {
    private Long needVerify;//是否需要验证身份

    public Long getNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(Long needVerify) {
        this.needVerify = needVerify;
    }
}
