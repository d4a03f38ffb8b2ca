/*
 * Holds the data for one charging pile: its codes and name, a link to a parent, its overall status
 * and last update time, its gun count with four per-gun status slots, electrical defaults kept as
 * text, a charge rate and a SIM identifier. Two string constants give known values for the
 * build-unit field. Every other member is a plain getter or setter with no validation, so values
 * pass through unchanged.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.util.Date;

public class PPile {
    /**
     * These are known values for buildUnit. Because they are Strings, compare them with equals,
     * not ==, and the text must match the stored value exactly.
     */
    public final static String VALUE_BUILD_UNIT_KELIN = "科林";
    public final static String VALUE_BUILD_UNIT_XIAODAI = "小呔";

    private Long id;
    /**
     * This is a boxed Long, so it may be null. Nothing here checks that it refers to an existing
     * record.
     */
    private Long pid;       //父ID
    private String pCode;   //充电桩编码
    private String pMess;   //充电桩名称
    private Long status;    //充电状态
    private Date lastDate;  //最后更新时间
    private Long gunCount;  //充电枪数量
    private String pileType;    //充电桩类型
    private String interfaceType; //充电接口类型
    private String buildUnit;   //建设单位
    private String manageUnit;  //管理单位
    /**
     * The current, voltage and power defaults are stored as Strings. Callers must parse them
     * before doing arithmetic and must handle text that is not a number.
     */
    private String defCurrent;  //默认电流A
    private String defVoltage;  //默认电压v
    private String defPower;    //默认功率kw

    /**
     * There are four fixed slots, and gunCount is not checked against them. A slot past gunCount
     * keeps whatever was last set in it, which is null by default.
     */
    private Long gunStatus1;
    private Long gunStatus2;
    private Long gunStatus3;
    private Long gunStatus4;

    private Double chargeRate; //充电率

    private String simCode; //sim卡标识

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    /**
     * The accessor is spelled getpCode, following the field name, not getPCode. Renaming it to
     * getPCode would change the bean property name that reflection-based mappers see from pCode to
     * PCode.
     */
    public String getpCode() {
        return pCode;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    public String getpMess() {
        return pMess;
    }

    public void setpMess(String pMess) {
        this.pMess = pMess;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Date getLastDate() {
        return lastDate;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }

    public Long getGunCount() {
        return gunCount;
    }

    public void setGunCount(Long gunCount) {
        this.gunCount = gunCount;
    }

    public String getPileType() {
        return pileType;
    }

    public void setPileType(String pileType) {
        this.pileType = pileType;
    }

    public String getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    public String getBuildUnit() {
        return buildUnit;
    }

    public void setBuildUnit(String buildUnit) {
        this.buildUnit = buildUnit;
    }

    public String getManageUnit() {
        return manageUnit;
    }

    public void setManageUnit(String manageUnit) {
        this.manageUnit = manageUnit;
    }

    public String getDefCurrent() {
        return defCurrent;
    }

    public void setDefCurrent(String defCurrent) {
        this.defCurrent = defCurrent;
    }

    public String getDefVoltage() {
        return defVoltage;
    }

    public void setDefVoltage(String defVoltage) {
        this.defVoltage = defVoltage;
    }

    public String getDefPower() {
        return defPower;
    }

    public void setDefPower(String defPower) {
        this.defPower = defPower;
    }

    public Long getGunStatus1() {
        return gunStatus1;
    }

    public void setGunStatus1(Long gunStatus1) {
        this.gunStatus1 = gunStatus1;
    }

    public Long getGunStatus2() {
        return gunStatus2;
    }

    public void setGunStatus2(Long gunStatus2) {
        this.gunStatus2 = gunStatus2;
    }

    public Long getGunStatus3() {
        return gunStatus3;
    }

    public void setGunStatus3(Long gunStatus3) {
        this.gunStatus3 = gunStatus3;
    }

    public Long getGunStatus4() {
        return gunStatus4;
    }

    public void setGunStatus4(Long gunStatus4) {
        this.gunStatus4 = gunStatus4;
    }

    public Double getChargeRate() {
        return chargeRate;
    }

    public void setChargeRate(Double chargeRate) {
        this.chargeRate = chargeRate;
    }

    public String getSimCode() {
        return simCode;
    }

    public void setSimCode(String simCode) {
        this.simCode = simCode;
    }

}
