/*
 * Extends GcCarItinerary with a car number and a user name for display. An instance is built
 * either by copying an existing itinerary or empty through the no-argument constructor.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.google.gson.annotations.SerializedName;
import com.fenrovex.rentcarall.api.vo.entity.GcCarItinerary;

public class GcCarItineraryVO extends GcCarItinerary {
    /**
     * Copies eight fields, passing pointJson along as the same String; a null source behaves like
     * the no-argument constructor.
     */
    public GcCarItineraryVO(GcCarItinerary gcCarItinerary) {
        if (gcCarItinerary != null) {
            this.setId(gcCarItinerary.getId());
            this.setCarId(gcCarItinerary.getCarId());
            this.setUseMan(gcCarItinerary.getUseMan());
            this.setArrangeId(gcCarItinerary.getArrangeId());
            this.setBeginDate(gcCarItinerary.getBeginDate());
            this.setEndDate(gcCarItinerary.getEndDate());
            this.setGcId(gcCarItinerary.getGcId());
            this.setPointJson(gcCarItinerary.getPointJson());
        }
    }

    /**
     * Gives an instance with nothing copied, for callers that set every field afterwards.
     */
    public GcCarItineraryVO() {
    }

    @SerializedName(value = "carNo")
    private String carNo;

    @SerializedName(value = "useManName")
    private String useManName;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getUseManName() {
        return useManName;
    }

    public void setUseManName(String useManName) {
        this.useManName = useManName;
    }
}
