/*
 * Models one system dictionary entry: a name and a string value grouped under a type and scoped to
 * a city id, with a validity window and last-modified details, and all dates kept as strings. The
 * string constants name the dictionary types and the entry names, grouped by prefix: ALARM names
 * sit beside VALUE_TYPE_ALARM and RUN names beside VALUE_TYPE_RUN.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

public class SysDic {
    /**
     * A long compile-time constant, 24 * 60 = 1440; the two cycle names below give their values in
     * minutes.
     */
    public static final long DEF_ALARM_CYCLE = 24 * 60;
    private Long id;//ID
    private String dicType;//字典类型
    private String dicName;//字典名称
    /**
     * Every value is a String whatever it holds, so a cycle or threshold entry must be parsed
     * before use, for example with Long.parseLong on a cycle value.
     */
    private String dicValue;//字典值
    private Long topCid;//城市id
    /**
     * The start and end dates are plain strings; no format or range check is made here.
     */
    private String startDate;//开始时间
    private String endDate;//结束时间
    private String lastMan;//最后修改人
    private String lastDate;//最后修改时间

    /**
     * 字典类型
     */
    public static final String VALUE_TYPE_ALARM = "报警参数";
    public static final String VALUE_TYPE_RUN = "运行参数";
    public static final String VALUE_TYPE_SERVICE_AGREEMENT = "客户服务协议";
    public static final String VALUE_TYPE_SERVICE_LONG = "长租服务协议";
    public static final String VALUE_TYPE_USER_GUIDE = "用户指南";
    public static final String VALUE_TYPE_PROPAGATE_IMG = "APP首页宣传图片";
    public static final String VALUE_TYPE_LOAD_IMG = "APP引导页图片";

    /**
     * 字典名称
     */
    public static final String VALUE_NAME_ALARM_CAR_DOOR_PHONE = "车门未关通知手机";
    public static final String VALUE_NAME_ALARM_CAR_DOOR_CYCLE = "车门未关通知周期（分钟）";
    public static final String VALUE_NAME_ALARM_LACK_ELECTRICITY_PHONE = "电瓶亏电通知手机";
    public static final String VALUE_NAME_ALARM_LACK_ELECTRICITY_CYCLE = "电瓶亏电通知周期（分钟）";

    /**
     * These are battery threshold names, one per car model; the numeric suffixes exist only in the
     * constant names and do not appear in the strings.
     */
    public static final String VALUE_NAME_ALARM_LACK_ELECTRICITY_47 = "电瓶亏电临界值-豆1";
    public static final String VALUE_NAME_ALARM_LACK_ELECTRICITY_48 = "电瓶亏电临界值-豆2";
    public static final String VALUE_NAME_ALARM_LACK_ELECTRICITY_49 = "电瓶亏电临界值-北汽EV150";
    public static final String VALUE_NAME_ALARM_LACK_ELECTRICITY_50 = "电瓶亏电临界值-奇瑞EQ";

    public static final String VALUE_NAME_RUN_SERVICE_TEL = "客服电话";
    public static final String VALUE_NAME_RUN_SERVICE_SHARE = "分享地址";
    public static final String VALUE_NAME_RUN_DAY_FREE_ORDER = "每日免费取消预约次数";

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDicType() {
        return dicType;
    }

    public void setDicType(String dicType) {
        this.dicType = dicType;
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public String getDicValue() {
        return dicValue;
    }

    public void setDicValue(String dicValue) {
        this.dicValue = dicValue;
    }

    public Long getTopCid() {
        return topCid;
    }

    public void setTopCid(Long topCid) {
        this.topCid = topCid;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLastMan() {
        return lastMan;
    }

    public void setLastMan(String lastMan) {
        this.lastMan = lastMan;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }
}
