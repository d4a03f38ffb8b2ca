/*
 * Describes one trip in a driving report list as a Serializable bean: terminal and card ids, start
 * and end times and coordinates, cost and mileage, the track points, and a set of fee and car
 * details. Gson maps the first twelve fields by the keys in their SerializedName annotations,
 * which match the field names. It maps the rest by their own names under its default naming.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetDrivereportListItem implements Serializable {

    @SerializedName("id")   private Long id;//		ID,
    @SerializedName("terminal")   private String terminal;//		IMEI号,
    @SerializedName("cardId")   private Long cardId;//		卡ID,
    /**
     * Times are kept as plain strings with no parsing or format check in this class, so callers
     * must parse them before comparing or computing durations.
     */
    @SerializedName("stime")   private String stime;//		开始时间,
    @SerializedName("etime")   private String etime;//		结束时间,
    /**
     * Coordinates are strings too, so a start point made of slat and slng must be parsed into
     * numbers before any distance or map use.
     */
    @SerializedName("slat")   private String slat;//		开始纬度,
    @SerializedName("slng")   private String slng;//		开始经度,
    @SerializedName("elat")   private String elat;//		结束纬度,
    @SerializedName("elng")   private String elng;//		结束经度,
    /**
     * money and mile are primitive doubles, so they read 0.0 when the JSON omits them, while the
     * boxed fields below read null; a trip with no cost therefore looks the same as one whose cost
     * was never sent.
     */
    @SerializedName("money")   private double money;//		费用,
    @SerializedName("mile")   private double mile;//		里程数,
    /**
     * Track points come as a list of strings whose point format is not defined here; the list is
     * null when absent, not empty.
     */
    @SerializedName("position")   private List<String> position;//     车轨迹,
    private String carNo;//           车牌号,
    /**
     * A Long, so a missing billed duration is null; its unit is not stated in this class.
     */
    private Long sumTime;//           计费时长,
    /**
     * The fee breakdown is held as strings while couponMoney is a Double, so adding up timeFee,
     * packageFee and electricFee needs each one parsed first.
     */
    private String timeFee;//           时间费用
    private String packageFee;//           包费用
    private String electricFee;//           电费,
    private String timeOffer;//           时间优惠,
    private String useKwh;//           使用的电量,
    private Long carType;//           车型,
    private Long vehicleType;//           车辆类型,
    private String carContent;//           车辆描述
    /**
     * Boxed, so null means no coupon amount was sent, which is distinct from 0.0.
     */
    private Double couponMoney;//           优惠券金额

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public Long getCardId() {
        return cardId;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getSlat() {
        return slat;
    }

    public void setSlat(String slat) {
        this.slat = slat;
    }

    public String getSlng() {
        return slng;
    }

    public void setSlng(String slng) {
        this.slng = slng;
    }

    public String getElat() {
        return elat;
    }

    public void setElat(String elat) {
        this.elat = elat;
    }

    public String getElng() {
        return elng;
    }

    public void setElng(String elng) {
        this.elng = elng;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getMile() {
        return mile;
    }

    public void setMile(double mile) {
        this.mile = mile;
    }

    public List<String> getPosition() {
        return position;
    }

    public void setPosition(List<String> position) {
        this.position = position;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public Long getSumTime() {
        return sumTime;
    }

    public void setSumTime(Long sumTime) {
        this.sumTime = sumTime;
    }

    public String getTimeFee() {
        return timeFee;
    }

    public void setTimeFee(String timeFee) {
        this.timeFee = timeFee;
    }

    public String getPackageFee() {
        return packageFee;
    }

    public void setPackageFee(String packageFee) {
        this.packageFee = packageFee;
    }

    public String getElectricFee() {
        return electricFee;
    }

    public void setElectricFee(String electricFee) {
        this.electricFee = electricFee;
    }

    public String getTimeOffer() {
        return timeOffer;
    }

    public void setTimeOffer(String timeOffer) {
        this.timeOffer = timeOffer;
    }

    public Long getCarType() {
        return carType;
    }

    public void setCarType(Long carType) {
        this.carType = carType;
    }

    public String getCarContent() {
        return carContent;
    }

    public void setCarContent(String carContent) {
        this.carContent = carContent;
    }

    public String getUseKwh() {
        return useKwh;
    }

    public void setUseKwh(String useKwh) {
        this.useKwh = useKwh;
    }

    public Long getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Long vehicleType) {
        this.vehicleType = vehicleType;
    }

    public Double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(Double couponMoney) {
        this.couponMoney = couponMoney;
    }
}
