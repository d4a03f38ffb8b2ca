/*
 * Holds one vehicle's record: identity, SIM and terminal data, mileage, insurance dates, state,
 * and the price parameters for driving and for stops. Constants at the top list the known codes
 * for state, fee type and car type. State codes are plain ints, while fee and car type codes are
 * boxed Long values to match their Long fields. Beyond its accessors the class has no behavior, so
 * any check on valid values happens in the code that reads these fields.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or retyping members changes it and stops older serialized Car objects from
 * deserializing.
 */
public class Car implements Serializable {
	/** 车辆状态 空闲 */
	public static final int VALUE_CAR_STATE_IDLE = 0;
	/** 车辆状态 已预订 */
	public static final int VALUE_CAR_STATE_ORDER = 1;
	/** 车辆状态 使用中 */
	public static final int VALUE_CAR_STATE_USE = 2;
	/** 车辆状态 故障/维护/年检 */
	public static final int VALUE_CAR_STATE_FAULT = 3;
	/** 车辆状态 集团返回 */
	public static final int VALUE_CAR_STATE_GROUP = 4;

	/** 计费类型 1:按时 */
	public static final Long VALUE_FEE_TYPE_TIME = 1L;
	/** 计费类型 2:按里程 */
	public static final Long VALUE_FEE_TYPE_MILEAGE = 2L;
	/*3	按时按公里*/
	public static final Long VALUE_FEE_TYPE_T_M = 3L;
	/*4	按时按时*/
	public static final Long VALUE_FEE_TYPE_T_T = 4L;
	/*5	按天按时*/
	public static final Long VALUE_FEE_TYPE_T_T_D = 5L;
	/*6	按天按天*/
	public static final Long VALUE_FEE_TYPE_T_E_D = 6L;

	/** 车辆类型 47 */
	public static final Long VALUE_CAR_TYPE_D_1_47 = 47L;
	/** 车辆类型 48 */
	public static final Long VALUE_CAR_TYPE_D_2_48 = 48L;
	/** 车辆类型 49 */
	public static final Long VALUE_CAR_TYPE_EV_150_49 = 49L;
	/** 车辆类型 50 */
	public static final Long VALUE_CAR_TYPE_QR_EQ_50= 50L;
	/** 车辆类型 51 */
	public static final Long VALUE_CAR_TYPE_EBIKE_51= 51L;
	/** 车辆类型 53 */
	public static final Long VALUE_CAR_TYPE_D_53= 53L;
	/** 车辆类型 54 */
	public static final Long VALUE_CAR_TYPE_QR_EQ1_54= 54L;
	/** 车辆类型 55 */
	public static final Long VALUE_CAR_TYPE_YJ_YC330_55= 55L;
	/** 车辆类型 56 */
	public static final Long VALUE_CAR_TYPE_YJ_YC331_56= 56L;

	/** Long 车辆表ID */
	private Long id;
	/** String(11) 车牌号 */
	private String carno;
	/** String(50) 设备号 */
	private String terminal;
	/** String(50) SIM卡号 */
	private String simcode;
	/** String(50) 流量号 */
	private String flow;
	/** Date 车险日期从 */
	private Date sdate;
	/** Date 车险日期到 */
	private Date edate;
	/** String(20) SIM卡号到期时间 */
	private String simtype;
	/** Int 车辆状态 {0 空闲 1 已预订 2 使用中 3 故障 4 集团返回} */
	private int state;
	/** Long 当前里程 */
	private Long mile;
	/** Long 总里程数 */
	private Long summile;
	/** String(20) 测试用电子围栏参数 */
	private String driver;
	/** String(20) 车辆电池状态 */
	private String battery;
	/** Long 上次行驶里程数 */
	private Long xhmile;
	/** String(50) 车辆初次注册时间 */
	private String regist;
	/** Long 城市 */
	private Long cid;
	/** Long 顶级城市 */
	private Long topCid;
	/** String(20) 车架号 */
	private String identify;
	/** Date 车辆上路时间 */
	private Date saledate;
	/** 车联网销售编码 */
	private String sid;
	/** 车辆类型 */
	private Long cartype;
	/**
	 * smallInt 车辆对应计费类型
	 * （1 按时计费 2 按里程 3 按时按里程 4 按时按时 5 按天按时 6 按天按天） 0 未设置
	 */
	private Long feeType;
	/** Long 当前车牌可用用户id */
	private Long useId;
	/** String(100) 该车所用蓝牙mac地址 */
	private String bluetoothMac;
	/** Double(10,2) 启动费用 */
	private Double priceStartValue;
	/** Long 启动时间 */
	private Long priceStartTime;
	/** Double(10,2) 间隔费用 */
	private Double priceSpaceValue;
	/** Long 间隔时间 */
	private Long priceSpaceTime;
	/** Double(10,2) 每天上限价格 */
	private Double priceDayMax;
	/** Double(10,2) 按里程计费金额 */
	private Double priceMileage;
	/** Double(10,2) 停车启动费用 */
	private Double priceStopStartValue;
	/** Long 停车启动时间 */
	private Long priceStopStartTime;
	/** Double(10,2) 停车间隔费用 */
	private Double priceStopSpaceValue;
	/** Long 停车间隔时间 */
	private Long priceStopSpaceTime;
	/** 车辆介绍*/
	private String carContent;
	/** 电费调整比例(正常电费比例基础上增加的比例,负数也可以)*/
	private Double electricAdd;
	/** 电费调整比例(正常电费比例基础上扣除的比例,负数也可以)*/
	private Double electricDeduct;
	/** 座位描述 */
	private String seatDescribe;
	/** 计价方案id 0不指定*/
	private Long feeSettingsId;
	/** 返现*/
	private Double otherReturnFee;
	/** 基本保费 */
	private Double insureFee;
	/** 集团id*/
	private Long guId;
	/** 自助借车设备 硬件版本号 */
	private String versionHardware;
	/** 自助借车设备 软件版本号 */
	private String versionSoftware;
	/** 自助借车设备 软件更新日期 */
	private Date versionUpdate;
	/** 车辆类型 */
	private Long vehicleType;


	/**
	 * Like most fields here, id is a boxed Long that stays null until set, so unboxing it without
	 * a check throws NullPointerException.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCarno() {
		return carno;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getSimcode() {
		return simcode;
	}

	public void setSimcode(String simcode) {
		this.simcode = simcode;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	/**
	 * Returns the stored Date object itself, and setSdate stores the caller's object, so mutating
	 * either Date later changes this Car's insurance dates; the same holds for edate, saledate and
	 * versionUpdate.
	 */
	public Date getSdate() {
		return sdate;
	}

	public void setSdate(Date sdate) {
		this.sdate = sdate;
	}

	public Date getEdate() {
		return edate;
	}

	public void setEdate(Date edate) {
		this.edate = edate;
	}

	public String getSimtype() {
		return simtype;
	}

	public void setSimtype(String simtype) {
		this.simtype = simtype;
	}

	/**
	 * state is a primitive int, so it can never be null and defaults to 0, which equals
	 * VALUE_CAR_STATE_IDLE; a Car whose state was never set therefore reads as idle.
	 */
	public int getState() {
		return state;
	}

	/**
	 * No range check: any int is stored, and values outside 0 to 4 match none of the state
	 * constants.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public Long getMile() {
		return mile;
	}

	public void setMile(Long mile) {
		this.mile = mile;
	}

	public Long getSummile() {
		return summile;
	}

	public void setSummile(Long summile) {
		this.summile = summile;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getBattery() {
		return battery;
	}

	public void setBattery(String battery) {
		this.battery = battery;
	}

	public Long getXhmile() {
		return xhmile;
	}

	public void setXhmile(Long xhmile) {
		this.xhmile = xhmile;
	}

	public String getRegist() {
		return regist;
	}

	public void setRegist(String regist) {
		this.regist = regist;
	}

	public Long getCid() {
		return cid;
	}

	public void setCid(Long cid) {
		this.cid = cid;
	}

	public Long getTopCid() {
		return topCid;
	}

	public void setTopCid(Long topCid) {
		this.topCid = topCid;
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public Date getSaledate() {
		return saledate;
	}

	public void setSaledate(Date saledate) {
		this.saledate = saledate;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * cartype is a Long, so compare it with the VALUE_CAR_TYPE_ constants using equals, e.g.
	 * Car.VALUE_CAR_TYPE_D_53.equals(car.getCartype()), which returns false rather than throwing
	 * when cartype is null.
	 */
	public Long getCartype() {
		return cartype;
	}

	public void setCartype(Long cartype) {
		this.cartype = cartype;
	}

	public String getBluetoothMac() {
		return bluetoothMac;
	}

	public void setBluetoothMac(String bluetoothMac) {
		this.bluetoothMac = bluetoothMac;
	}

	/**
	 * Price times and values come in pairs (start, space, and their stop counterparts), all boxed,
	 * so a missing part is null and arithmetic that unboxes it throws NullPointerException.
	 */
	public Long getPriceStartTime() {
		return priceStartTime;
	}

	public void setPriceStartTime(Long priceStartTime) {
		this.priceStartTime = priceStartTime;
	}

	public Double getPriceStartValue() {
		return priceStartValue;
	}

	public void setPriceStartValue(Double priceStartValue) {
		this.priceStartValue = priceStartValue;
	}

	public Long getPriceSpaceTime() {
		return priceSpaceTime;
	}

	public void setPriceSpaceTime(Long priceSpaceTime) {
		this.priceSpaceTime = priceSpaceTime;
	}

	public Double getPriceSpaceValue() {
		return priceSpaceValue;
	}

	public void setPriceSpaceValue(Double priceSpaceValue) {
		this.priceSpaceValue = priceSpaceValue;
	}

	public Double getPriceDayMax() {
		return priceDayMax;
	}

	public void setPriceDayMax(Double priceDayMax) {
		this.priceDayMax = priceDayMax;
	}

	/**
	 * Returns null when no user id has been set, which is distinct from any numeric id.
	 */
	public Long getUseId() {
		return useId;
	}

	public void setUseId(Long useId) {
		this.useId = useId;
	}

	public Double getPriceMileage() {
		return priceMileage;
	}

	public void setPriceMileage(Double priceMileage) {
		this.priceMileage = priceMileage;
	}

	/**
	 * Compare with equals, never ==: Car.VALUE_FEE_TYPE_T_M.equals(car.getFeeType()) is true for a
	 * stored 3L and false for null, while == compares object identity and is only reliably true
	 * for small Long values obtained through Long.valueOf caching.
	 */
	public Long getFeeType() {
		return feeType;
	}

	public void setFeeType(Long feeType) {
		this.feeType = feeType;
	}

	public Long getPriceStopSpaceTime() {
		return priceStopSpaceTime;
	}

	public void setPriceStopSpaceTime(Long priceStopSpaceTime) {
		this.priceStopSpaceTime = priceStopSpaceTime;
	}

	public Double getPriceStopSpaceValue() {
		return priceStopSpaceValue;
	}

	public void setPriceStopSpaceValue(Double priceStopSpaceValue) {
		this.priceStopSpaceValue = priceStopSpaceValue;
	}

	/**
	 * The stop pricing pair is separate from the start pair above; setting one pair leaves the
	 * other unchanged.
	 */
	public Long getPriceStopStartTime() {
		return priceStopStartTime;
	}

	public void setPriceStopStartTime(Long priceStopStartTime) {
		this.priceStopStartTime = priceStopStartTime;
	}

	public Double getPriceStopStartValue() {
		return priceStopStartValue;
	}

	public void setPriceStopStartValue(Double priceStopStartValue) {
		this.priceStopStartValue = priceStopStartValue;
	}

	public String getCarContent() {
		return carContent;
	}

	public void setCarContent(String carContent) {
		this.carContent = carContent;
	}

	public Double getElectricAdd() {
		return electricAdd;
	}

	public void setElectricAdd(Double electricAdd) {
		this.electricAdd = electricAdd;
	}

	public Double getElectricDeduct() {
		return electricDeduct;
	}

	public void setElectricDeduct(Double electricDeduct) {
		this.electricDeduct = electricDeduct;
	}

	public String getSeatDescribe() {
		return seatDescribe;
	}

	public void setSeatDescribe(String seatDescribe) {
		this.seatDescribe = seatDescribe;
	}

	/**
	 * null and 0L are different values here; only 0 carries the unspecified meaning noted on the
	 * field, so code that treats null the same way must do so itself.
	 */
	public Long getFeeSettingsId() {
		return feeSettingsId;
	}

	public void setFeeSettingsId(Long feeSettingsId) {
		this.feeSettingsId = feeSettingsId;
	}

	public Double getOtherReturnFee() {
		return otherReturnFee;
	}

	public void setOtherReturnFee(Double otherReturnFee) {
		this.otherReturnFee = otherReturnFee;
	}

	public Double getInsureFee() {
		return insureFee;
	}

	public void setInsureFee(Double insureFee) {
		this.insureFee = insureFee;
	}

	public Long getGuId() {
		return guId;
	}

	public void setGuId(Long guId) {
		this.guId = guId;
	}

	public String getVersionHardware() {
		return versionHardware;
	}

	public void setVersionHardware(String versionHardware) {
		this.versionHardware = versionHardware;
	}

	public String getVersionSoftware() {
		return versionSoftware;
	}

	public void setVersionSoftware(String versionSoftware) {
		this.versionSoftware = versionSoftware;
	}

	public Date getVersionUpdate() {
		return versionUpdate;
	}

	public void setVersionUpdate(Date versionUpdate) {
		this.versionUpdate = versionUpdate;
	}

	/**
	 * vehicleType is a separate field from cartype; setting one never updates the other, and the
	 * VALUE_CAR_TYPE_ constants are not tied to either by code.
	 */
	public Long getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(Long vehicleType) {
		this.vehicleType = vehicleType;
	}
}
