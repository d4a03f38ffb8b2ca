/*
 * Response that adds a list of GcReturnCarVO items for the group's return points to BaseResponse.
 * The list is null until set and is stored as given.
 */
package com.fenrovex.rentcarall.api.vo.group.gcd;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

import java.util.List;

/**
 * 集团还车点列表
 */
public class ListGcReturnCarResponse extends BaseResponse {
    private List<GcReturnCarVO> gcReturnCars;//还车点及其车辆

    public List<GcReturnCarVO> getGcReturnCars() {
        return gcReturnCars;
    }

    public void setGcReturnCars(List<GcReturnCarVO> gcReturnCars) {
        this.gcReturnCars = gcReturnCars;
    }
}
