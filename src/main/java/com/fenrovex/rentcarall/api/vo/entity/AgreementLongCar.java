/*
 * Plain data holder linking a car id and a dept id to an AgreementLong object, with accessors only
 * and no checks.
 */
package com.fenrovex.rentcarall.api.vo.entity;

public class AgreementLongCar {
    private Long id;
    private Long carId;
    private Long deptId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public AgreementLong getAgreementLong() {
        return agreementLong;
    }

    public void setAgreementLong(AgreementLong agreementLong) {
        this.agreementLong = agreementLong;
    }

    /**
     * Declared after its accessors, which makes no difference in Java; it stays null until
     * setAgreementLong is called.
     */
    private AgreementLong agreementLong;

    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }
}
