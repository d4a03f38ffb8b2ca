/*
 * Response holding a list of GcCarSetting entries on top of BaseResponse.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.google.gson.annotations.SerializedName;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.GcCarSetting;

import java.util.List;

public class ListGcCarSettingResponse extends BaseResponse {
    /**
     * Gson key gcCarSettings; SaveGcCarSettingRequest sends one such setting at a time.
     */
    @SerializedName(value = "gcCarSettings")
    private List<GcCarSetting> gcCarSettings;

    public List<GcCarSetting> getGcCarSettings() {
        return gcCarSettings;
    }

    public void setGcCarSettings(List<GcCarSetting> gcCarSettings) {
        this.gcCarSettings = gcCarSettings;
    }
}
