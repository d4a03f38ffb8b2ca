/*
 * Response returning one GcArea together with its list of GcAreaSub entries, beside whatever
 * BaseResponse supplies. The same pair of fields, with the same JSON keys gcArea and gcAreaSubs,
 * appears in SaveGcAreaRequest.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.google.gson.annotations.SerializedName;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.GcArea;
import com.fenrovex.rentcarall.api.vo.entity.GcAreaSub;

import java.util.List;

public class FindGcAreaResponse extends BaseResponse {
    @SerializedName(value = "gcArea")
    private GcArea gcArea;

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
