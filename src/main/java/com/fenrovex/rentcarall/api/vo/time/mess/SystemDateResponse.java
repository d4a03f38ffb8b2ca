/*
 * Server time in milliseconds; check it is not null before passing it to new Date(longDate).
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 服务器时间
 */
public class SystemDateResponse extends BaseResponse {
    private Long longDate;//服务器时间毫秒数

    public Long getLongDate() {
        return longDate;
    }

    public void setLongDate(Long longDate) {
        this.longDate = longDate;
    }
}
