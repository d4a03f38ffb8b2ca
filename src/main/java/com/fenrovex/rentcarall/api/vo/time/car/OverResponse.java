/*
 * Response to ending car use, carrying the trip settlement as a TravelReportItem, the same type
 * TravelReportResponse uses.
 */
package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 结束用车，返回行程结算
 */
public class OverResponse extends BaseResponse {
    private TravelReportItem data;//行程结算

    public TravelReportItem getData() {
        return data;
    }

    public void setData(TravelReportItem data) {
        this.data = data;
    }
}
