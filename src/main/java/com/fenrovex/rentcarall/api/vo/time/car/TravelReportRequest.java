/*
 * Request for a trip report, naming the car by its terminal IMEI rather than by car id.
 */
package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 行程报告
 */
public class TravelReportRequest extends BaseRequest {
    private String terminal;//IMEI号

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
