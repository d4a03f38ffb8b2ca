/*
 * Describes a rental package and, through static helpers, works out when a package ordered at a
 * given moment starts and ends, plus the Chinese texts shown for it. Every date helper goes
 * through findPeriodBegin. It anchors a window at beginTime on the given day, moves it back a day
 * if the window has not opened yet, and forward a day if it has already closed.
 * findPackageBeginDate takes the later of that window start and the order time, and
 * findPackageEndDate adds useHours to the window start.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 租车套餐
 */
public class FeeSettingsPackage implements Serializable {
    private Long id;//套餐ID
    private String packageName;//套餐名称
    private Double packageFee;//套餐费用
    private String packageContent;//套餐说明
    private Double insureFee;//保险费
    private String beginTime;//每日生效时刻 HH:mm，为空则下单即生效
    private Long useHours;//套餐时长（小时）

    /**
     * 使用时段说明，如：每日20:00至次日08:00可用
     */
    public static String findUseContent(FeeSettingsPackage pack) {
        // No package or no duration gives an empty text, not null.
        if (pack == null || pack.getUseHours() == null) {
            return "";
        }
        if (isEmpty(pack.getBeginTime())) {
            return "下单后立即生效，可用" + pack.getUseHours() + "小时";
        }
        int begin = minuteOfDay(pack.getBeginTime());
        if (pack.getUseHours() >= 24) {
            return hhmm(begin) + "起生效，可用" + pack.getUseHours() + "小时";
        }
        // beginTime 20:00 with 12 hours gives end minute 1920, which is at least 1440, so 次日 is
        // added and 1920 % 1440 = 480 prints as 08:00.
        int end = begin + (int) (pack.getUseHours() * 60);
        return "每日" + hhmm(begin) + "至" + (end >= 24 * 60 ? "次日" : "") + hhmm(end % (24 * 60)) + "可用";
    }

    /**
     * 现在下单时套餐的生效时间
     */
    public static Date findPackageBeginDate(FeeSettingsPackage pack) {
        return findPackageBeginDate(pack, new Date());
    }

    /**
     * 在orderDate下单时套餐的生效时间：正处于套餐时段内则立即生效，否则为下一个时段的开始
     */
    public static Date findPackageBeginDate(FeeSettingsPackage pack, Date orderDate) {
        if (pack == null || orderDate == null) {
            return null;
        }
        // With 20:00 and 12 hours, an order at 03:00 is inside the window opened the evening
        // before, so 03:00 is returned. At 10:00 that window already closed at 08:00, so 20:00 the
        // same day is returned.
        Date periodBegin = findPeriodBegin(pack, orderDate);
        return periodBegin.after(orderDate) ? periodBegin : orderDate;
    }

    /**
     * 从begin生效的套餐的到期时间：所在时段的开始加套餐时长
     */
    public static Date findPackageEndDate(FeeSettingsPackage pack, Date begin) {
        if (pack == null || begin == null || pack.getUseHours() == null) {
            return null;
        }
        // Counted from the window start, not from begin: in that package, begin 03:00 still ends
        // at 08:00.
        return new Date(findPeriodBegin(pack, begin).getTime() + pack.getUseHours() * 3600000L);
    }

    /**
     * 预订说明：从begin生效到到期的时间段
     */
    public static String findOrderContent(FeeSettingsPackage pack, Date begin) {
        Date end = findPackageEndDate(pack, begin);
        if (end == null) {
            return "";
        }
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        return "本次预订有效期：" + format.format(begin) + "至" + format.format(end);
    }

    //date时已开始的最近一个套餐时段的开始时间；该时段已结束则为下一个时段的开始时间
    private static Date findPeriodBegin(FeeSettingsPackage pack, Date date) {
        if (isEmpty(pack.getBeginTime())) {
            return date;
        }
        int begin = minuteOfDay(pack.getBeginTime());
        // A null duration counts as 0, so the result is then always the next beginTime strictly
        // after date.
        long length = (pack.getUseHours() == null ? 0 : pack.getUseHours()) * 3600000L;
        // Uses the default JVM time zone, so beginTime is read as local wall-clock time.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, begin / 60);
        c.set(Calendar.MINUTE, begin % 60);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() > date.getTime()) {
            c.add(Calendar.DATE, -1);
        }
        // The end is exclusive: a window ending exactly at date counts as closed.
        if (c.getTimeInMillis() + length <= date.getTime()) {
            c.add(Calendar.DATE, 1);
        }
        return c.getTime();
    }

    //"HH:mm" -> 当天的分钟数
    private static int minuteOfDay(String time) {
        // Input without a colon or with non-digit parts throws, so callers test isEmpty first.
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static String hhmm(int minute) {
        return String.format(Locale.US, "%02d:%02d", minute / 60, minute % 60);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Double getPackageFee() {
        return packageFee;
    }

    public void setPackageFee(Double packageFee) {
        this.packageFee = packageFee;
    }

    public String getPackageContent() {
        return packageContent;
    }

    public void setPackageContent(String packageContent) {
        this.packageContent = packageContent;
    }

    public Double getInsureFee() {
        return insureFee;
    }

    public void setInsureFee(Double insureFee) {
        this.insureFee = insureFee;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public Long getUseHours() {
        return useHours;
    }

    public void setUseHours(Long useHours) {
        this.useHours = useHours;
    }
}
