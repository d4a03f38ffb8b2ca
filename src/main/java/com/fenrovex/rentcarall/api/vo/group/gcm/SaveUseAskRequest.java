/*
 * Request that sends one GcUseAsk together with its GcUseAskCar rows, so the application and its
 * cars arrive in a single call.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.fenrovex.rentcarall.api.vo.BaseRequest;
import com.fenrovex.rentcarall.api.vo.entity.GcUseAsk;
import com.fenrovex.rentcarall.api.vo.entity.GcUseAskCar;

import java.util.List;

/**
 * 保存用车申请
 */
public class SaveUseAskRequest extends BaseRequest {
    private GcUseAsk gcUseAsk;//用车申请
    /**
     * Nothing here links the rows' mainId to the application, or their count to carCount.
     */
    private List<GcUseAskCar> gcUseAskCars;//申请的车辆

    public GcUseAsk getGcUseAsk() {
        return gcUseAsk;
    }

    public void setGcUseAsk(GcUseAsk gcUseAsk) {
        this.gcUseAsk = gcUseAsk;
    }

    public List<GcUseAskCar> getGcUseAskCars() {
        return gcUseAskCars;
    }

    public void setGcUseAskCars(List<GcUseAskCar> gcUseAskCars) {
        this.gcUseAskCars = gcUseAskCars;
    }
}
