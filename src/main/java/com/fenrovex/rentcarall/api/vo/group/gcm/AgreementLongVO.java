/*
 * Wraps an AgreementLong by copying its fields into a subclass instance; a null source gives an
 * instance with nothing copied.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.fenrovex.rentcarall.api.vo.entity.AgreementLong;
import com.fenrovex.rentcarall.util.DateUtil;

public class AgreementLongVO extends AgreementLong {

    public AgreementLongVO(AgreementLong read) {
        if (read != null) {
            this.setBeginDate(read.getBeginDate());
            this.setCarCount(read.getCarCount());
            // The create date is not copied directly but rebuilt by DateUtil.StringToDate from its
            // toString() form, so a non-null create date is required whenever read is non-null.
            this.setCreateDate(DateUtil.StringToDate(read.getCreateDate().toString()));
            this.setEndDate(read.getEndDate());
            this.setCreateMan(read.getCreateMan());
            this.setGcId(read.getGcId());
            this.setId(read.getId());
            this.setRemark(read.getRemark());
        }
    }
}
