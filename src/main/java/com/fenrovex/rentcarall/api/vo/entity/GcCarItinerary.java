/*
 * Record of one trip by a group car: the car, the user, the arrangement id, the group id, the
 * start and end time, and the track points as JSON text. Unlike GcCarArrange, it does not
 * implement Serializable.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.util.Date;

/**
 * 集团车辆行程
 */
public class GcCarItinerary {
    private Long id;//ID
    private Long carId;//车ID
    private Long useMan;//用车人
    private Long arrangeId;//用车安排ID
    /**
     * Plain Date references; the setters store the caller's object, not a copy.
     */
    private Date beginDate;//开始时间
    private Date endDate;//结束时间
    private Long gcId;//集团ID
    /**
     * Kept as raw text; nothing here parses or checks it, so readers must decode the JSON
     * themselves.
     */
    private String pointJson;//轨迹点JSON

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }

    public Long getUseMan() {
        return useMan;
    }

    public void setUseMan(Long useMan) {
        this.useMan = useMan;
    }

    public Long getArrangeId() {
        return arrangeId;
    }

    public void setArrangeId(Long arrangeId) {
        this.arrangeId = arrangeId;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Long getGcId() {
        return gcId;
    }

    public void setGcId(Long gcId) {
        this.gcId = gcId;
    }

    public String getPointJson() {
        return pointJson;
    }

    public void setPointJson(String pointJson) {
        this.pointJson = pointJson;
    }
}
