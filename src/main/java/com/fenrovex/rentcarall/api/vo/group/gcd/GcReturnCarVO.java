/*
 * Groups a GcReturnCar record with a department name and the list of vehicle holders it covers, so
 * all three travel together as one Serializable object.
 */
package com.fenrovex.rentcarall.api.vo.group.gcd;

import com.fenrovex.rentcarall.api.vo.entity.GcReturnCar;
import com.fenrovex.rentcarall.api.vo.group.cache.VehicleCacheVO;

import java.io.Serializable;
import java.util.List;

public class GcReturnCarVO implements Serializable {
    /**
     * Each element is a full VehicleCacheVO; the getter and setter hand over the same list
     * reference, with no copy.
     */
    private List<VehicleCacheVO> cars;

    private GcReturnCar gcReturnCar;

    private String deptName;

    public GcReturnCar getGcReturnCar() {
        return gcReturnCar;
    }

    public void setGcReturnCar(GcReturnCar gcReturnCar) {
        this.gcReturnCar = gcReturnCar;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public List<VehicleCacheVO> getCars() {
        return cars;
    }

    public void setCars(List<VehicleCacheVO> cars) {
        this.cars = cars;
    }
}
