/*
 * Extends GcUseAsk with the request's car rows and display names for the asker and the confirmer,
 * and converts between the entity and this view. The constructor copies thirteen fields from the
 * entity. getBean copies the same thirteen back into a new GcUseAsk, so a round trip keeps those
 * fields and loses cars, askManStr and confirmManStr. A field added to one copy list but not the
 * other will not survive the round trip.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.google.gson.annotations.SerializedName;
import com.fenrovex.rentcarall.api.vo.entity.GcUseAsk;

import java.util.List;

public class GcUseAskVO extends GcUseAsk {

    public GcUseAskVO(GcUseAsk read) {
        if (read != null) {
            this.setId(read.getId());
            this.setGcId(read.getGcId());
            this.setBeginDate(read.getBeginDate());
            this.setEndDate(read.getEndDate());
            this.setCarCount(read.getCarCount());
            this.setNeedDriver(read.getNeedDriver());
            this.setAskType(read.getAskType());
            this.setAskContent(read.getAskContent());
            this.setAskDate(read.getAskDate());
            this.setAskMan(read.getAskMan());
            this.setConfirmDate(read.getConfirmDate());
            this.setConfirmMan(read.getConfirmMan());
            this.setConfirmResult(read.getConfirmResult());
        }
    }

    public GcUseAsk getBean(){
        GcUseAsk bean = new GcUseAsk();
        bean.setId(this.getId());
        bean.setGcId(this.getGcId());
        bean.setBeginDate(this.getBeginDate());
        bean.setEndDate(this.getEndDate());
        bean.setCarCount(this.getCarCount());
        bean.setNeedDriver(this.getNeedDriver());
        bean.setAskType(this.getAskType());
        bean.setAskContent(this.getAskContent());
        bean.setAskDate(this.getAskDate());
        bean.setAskMan(this.getAskMan());
        bean.setConfirmDate(this.getConfirmDate());
        bean.setConfirmMan(this.getConfirmMan());
        bean.setConfirmResult(this.getConfirmResult());

        return bean;
    }

    /**
     * Has no SerializedName, so Gson uses the field name cars as its key. Each element is a
     * GcUseAskCarVO, whose own getBean turns it back into an entity.
     */
    private List<GcUseAskCarVO> cars;

    @SerializedName(value = "askManStr")
    private String askManStr;

    @SerializedName(value = "confirmManStr")
    private String confirmManStr;

    public String getAskManStr() {
        return askManStr;
    }

    public void setAskManStr(String askManStr) {
        this.askManStr = askManStr;
    }

    public String getConfirmManStr() {
        return confirmManStr;
    }

    public void setConfirmManStr(String confirmManStr) {
        this.confirmManStr = confirmManStr;
    }


    public List<GcUseAskCarVO> getCars() {
        return cars;
    }

    public void setCars(List<GcUseAskCarVO> cars) {
        this.cars = cars;
    }
}
