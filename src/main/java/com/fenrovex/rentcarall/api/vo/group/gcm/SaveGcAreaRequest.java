/*
 * Request sending one GcArea with its list of GcAreaSub entries to be saved, using the same keys,
 * gcArea and gcAreaSubs, as FindGcAreaResponse.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.google.gson.annotations.SerializedName;
import com.fenrovex.rentcarall.api.vo.BaseRequest;
import com.fenrovex.rentcarall.api.vo.entity.GcArea;
import com.fenrovex.rentcarall.api.vo.entity.GcAreaSub;

import java.util.List;

public class SaveGcAreaRequest extends BaseRequest {
    @SerializedName(value = "gcArea")
    private GcArea gcArea;

    /**
     * The list is held by reference. No check ties its entries to gcArea, so any link between them
     * is left to the code that reads the request.
     */
    @SerializedName(value = "gcAreaSubs")
    private List<GcAreaSub> gcAreaSubs;

    public GcArea getGcArea() {
        return gcArea;
    }

    public void setGcArea(GcArea gcArea) {
        this.gcArea = gcArea;
    }

    public List<GcAreaSub> getGcAreaSubs() {
        return gcAreaSubs;
    }

    public void setGcAreaSubs(List<GcAreaSub> gcAreaSubs) {
        this.gcAreaSubs = gcAreaSubs;
    }

}
