/*
 * Response carrying one trip report as a TravelReportItem, the same type OverResponse returns.
 */
package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 行程报告
 */
public class TravelReportResponse extends BaseResponse {
    private TravelReportItem data;//行程报告

    public TravelReportItem getData() {
        return data;
    }

    public void setData(TravelReportItem data) {
        this.data = data;
    }
}
