/*
 * Extends AgreementLongLog with two display strings, requestManStr and confirmManStr, which are
 * set apart from the copied entity fields.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.fenrovex.rentcarall.api.vo.entity.AgreementLongLog;

public class AgreementLongLogVO extends AgreementLongLog {

    /**
     * Copies the eight entity fields from read onto this instance; read must not be null because
     * it is dereferenced without a check. The two string fields stay null until their setters run.
     */
    public AgreementLongLogVO(AgreementLongLog read) {
        this.setId(read.getId());
        this.setMainId(read.getMainId());
        this.setEndDate(read.getEndDate());
        this.setOldEndDate(read.getOldEndDate());
        this.setRequestDate(read.getRequestDate());
        this.setRequestMan(read.getRequestMan());
        this.setConfirmDate(read.getConfirmDate());
        this.setConfirmMan(read.getConfirmMan());
    }

    private String requestManStr;

    private String confirmManStr;

    public String getRequestManStr() {
        return requestManStr;
    }

    public void setRequestManStr(String requestManStr) {
        this.requestManStr = requestManStr;
    }

    public String getConfirmManStr() {
        return confirmManStr;
    }

    public void setConfirmManStr(String confirmManStr) {
        this.confirmManStr = confirmManStr;
    }
}
