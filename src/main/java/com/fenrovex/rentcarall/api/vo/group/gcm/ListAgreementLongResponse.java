/*
 * Response carrying a list of AgreementLong entities in addition to what BaseResponse holds.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.google.gson.annotations.SerializedName;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.AgreementLong;

import java.util.List;

public class ListAgreementLongResponse extends BaseResponse {
    /**
     * Gson uses the key agreements; the entries are plain entities, not AgreementLongVO.
     */
    @SerializedName(value = "agreements")
    private List<AgreementLong> agreements;

    public List<AgreementLong> getAgreements() {
        return agreements;
    }

    public void setAgreements(List<AgreementLong> agreements) {
        this.agreements = agreements;
    }
}
