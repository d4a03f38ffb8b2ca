/*
 * Request to buy a package and start using a car at once: which package, which car, how to pay and
 * whether to add insurance.
 */
package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 购买套餐并用车
 */
public class PackageStartRequest extends BaseRequest {
    private Long packageId;//套餐ID
    private Long carId;//车ID
    private Long payment;//支付方式
    /**
     * A numeric flag rather than a boolean; the accepted values are not defined in this class.
     */
    private Long addInsure;//是否附加保险

    public Long getPackageId() {
        return packageId;
    }

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }

    public Long getPayment() {
        return payment;
    }

    public void setPayment(Long payment) {
        this.payment = payment;
    }

    public Long getAddInsure() {
        return addInsure;
    }

    public void setAddInsure(Long addInsure) {
        this.addInsure = addInsure;
    }
}
