/*
 * Response carrying a car's live state as a single Gps object on top of BaseResponse.
 */
package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.util.car.Gps;

/**
 * 车辆实时信息
 */
public class SendCarMessResponse extends BaseResponse {
    private Gps gps;//车辆GPS信息

    public Gps getGps() {
        return gps;
    }

    public void setGps(Gps gps) {
        this.gps = gps;
    }
}
