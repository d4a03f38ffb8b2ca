/*
 * Pairs one parking point with the number of idle cars there, forming one row of the return list.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.entity.PPoint;

public class ListCarReturnVO {
    private PPoint pPoint;//停车点信息
    /**
     * A Long, so a missing count is null rather than 0.
     */
    private Long carCount;//空闲车辆数

    public PPoint getpPoint() {
        return pPoint;
    }

    public void setpPoint(PPoint pPoint) {
        this.pPoint = pPoint;
    }

    public Long getCarCount() {
        return carCount;
    }

    public void setCarCount(Long carCount) {
        this.carCount = carCount;
    }
}
