/*
 * Maps car type ids and battery values to drawable resources and texts. The overloads unwrap
 * entities into a Long type or a double level. They then share isType, which treats a null type as
 * no match, and eleLevel, which picks one of five icon slots. Unknown or null types fall back to
 * the default image.
 */
package com.fenrovex.rentcarall.util.business;

import android.text.TextUtils;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.Car;
import com.fenrovex.rentcarall.api.vo.group.cache.VehicleCacheVO;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.setting.Constant;

/**
 * 车辆业务工具：按车型取图片、按电量取电量图标、点火方式
 */
public class CarUtil {

    /** 点火方式：点火、熄火交替 */
    private static final int RUN_COMMAND_TOGGLE = 1;
    /** 点火方式：只发点火 */
    private static final int RUN_COMMAND_RUN = 3;

    /**
     * 车型大图
     */
    public static int getCarImgResource(Long carType) {
        // isType calls equals on the constant, so a null carType reaches the default, for example
        // car_type_d.
        if (isType(carType, Car.VALUE_CAR_TYPE_EBIKE_51)) {
            return R.mipmap.car_type_ebike;
        } else if (isType(carType, Car.VALUE_CAR_TYPE_EV_150_49)) {
            return R.mipmap.car_type_ev150;
        } else if (isType(carType, Car.VALUE_CAR_TYPE_QR_EQ_50) || isType(carType, Car.VALUE_CAR_TYPE_QR_EQ1_54)) {
            return R.mipmap.car_type_eq;
        } else if (isType(carType, Car.VALUE_CAR_TYPE_YJ_YC330_55) || isType(carType, Car.VALUE_CAR_TYPE_YJ_YC331_56)) {
            return R.mipmap.car_type_yj;
        }
        return R.mipmap.car_type_d;
    }

    public static int getCarImgResource(ListCarInfoItem item) {
        // item must be non-null.
        return getCarImgResource(item.getCarType());
    }

    public static int getCarImgResource(VehicleCacheVO vehicle) {
        // A vehicle without a car passes null and gets car_type_d.
        return getCarImgResource(vehicle.getCar() == null ? null : vehicle.getCar().getCartype());
    }

    /**
     * 车型小图（列表用）
     */
    public static int getCarSimpleImg(Long carType) {
        if (isType(carType, Car.VALUE_CAR_TYPE_EBIKE_51)) {
            return R.mipmap.car_simple_ebike;
        } else if (isType(carType, Car.VALUE_CAR_TYPE_EV_150_49)) {
            return R.mipmap.car_simple_ev150;
        } else if (isType(carType, Car.VALUE_CAR_TYPE_QR_EQ_50) || isType(carType, Car.VALUE_CAR_TYPE_QR_EQ1_54)) {
            return R.mipmap.car_simple_eq;
        } else if (isType(carType, Car.VALUE_CAR_TYPE_YJ_YC330_55) || isType(carType, Car.VALUE_CAR_TYPE_YJ_YC331_56)) {
            return R.mipmap.car_simple_yj;
        }
        return R.mipmap.car_simple_d;
    }

    public static int getCarSimpleImg(Car car) {
        return getCarSimpleImg(car == null ? null : car.getCartype());
    }

    /**
     * 预约提示：汽车取车后开锁用车，电单车扫码用车
     */
    public static String getCarOrderMess(ListCarInfoItem item) {
        // Calling equals on the constant means a null vehicle type gets the car text.
        if (Constant.VALUE_VEHICLE_TYPE_BIKE.equals(item.getVehicleType())) {
            return "预约成功后请尽快前往取车，扫码即可用车";
        }
        return "预约成功后请尽快前往取车，到达后点击开锁用车";
    }

    /**
     * 电量图标（车辆列表）
     */
    public static int getEleImgResourceByDouble(double electricity) {
        int[] res = {R.mipmap.ele_0, R.mipmap.ele_1, R.mipmap.ele_2, R.mipmap.ele_3, R.mipmap.ele_4};
        // The array order matches eleLevel's 0–4, for example 45 gives level 2 and ele_2.
        return res[eleLevel(electricity)];
    }

    public static int getEleImgResource(ListCarInfoItem item) {
        // A null electricity counts as 0 and shows ele_0.
        return getEleImgResourceByDouble(item.getElectricity() == null ? 0 : item.getElectricity());
    }

    /**
     * 集团车辆电量取自位置信息的剩余电量，空或非数字按 0
     */
    public static int getEleImgResource(VehicleCacheVO vehicle) {
        double electricity = 0;
        if (vehicle.getPosition() != null && !TextUtils.isEmpty(vehicle.getPosition().getBatteryLiftMileage())) {
            try {
                // For example "72.5" gives level 3, and "abc" is caught and counted as 0.
                electricity = Double.parseDouble(vehicle.getPosition().getBatteryLiftMileage());
            } catch (NumberFormatException e) {
                electricity = 0;
            }
        }
        return getEleImgResourceByDouble(electricity);
    }

    /**
     * 电量图标（黑色，长租、充电页面）
     */
    public static int getEleBlackImgResourceByDouble(double electricity) {
        int[] res = {R.mipmap.ele_black_0, R.mipmap.ele_black_1, R.mipmap.ele_black_2, R.mipmap.ele_black_3, R.mipmap.ele_black_4};
        return res[eleLevel(electricity)];
    }

    /**
     * 电量图标（绿色，用车页面）
     */
    public static int getEleGreenImgResourceByDouble(double electricity) {
        int[] res = {R.mipmap.ele_green_0, R.mipmap.ele_green_1, R.mipmap.ele_green_2, R.mipmap.ele_green_3, R.mipmap.ele_green_4};
        return res[eleLevel(electricity)];
    }

    /**
     * 电量分档：<10 为 0，<30 为 1，<60 为 2，<90 为 3，其余为 4
     */
    private static int eleLevel(double electricity) {
        // Negative values give 0; NaN fails every comparison and so gives 4.
        if (electricity < 10) {
            return 0;
        } else if (electricity < 30) {
            return 1;
        } else if (electricity < 60) {
            return 2;
        } else if (electricity < 90) {
            return 3;
        }
        return 4;
    }

    /**
     * 点火方式：蓝牙控制的汽车由盒子点火、熄火交替（1）；
     * 网络控制或电单车只发点火（3）
     */
    public static int getRunCommandType(Long carType, boolean isNetworkControl) {
        // Network control wins: an ebike or any type with network control gives 3, and any other
        // type, null included, without network control gives 1.
        if (isNetworkControl || isType(carType, Car.VALUE_CAR_TYPE_EBIKE_51)) {
            return RUN_COMMAND_RUN;
        }
        return RUN_COMMAND_TOGGLE;
    }

    public static int getRunCommandType(String carType, boolean isNetworkControl) {
        Long type = null;
        try {
            // Long.valueOf throws NumberFormatException for null as well as non-numeric text, so
            // both become a null type.
            type = Long.valueOf(carType);
        } catch (NumberFormatException e) {
            type = null;
        }
        return getRunCommandType(type, isNetworkControl);
    }

    private static boolean isType(Long carType, Long value) {
        // value is always a non-null constant; carType may be null.
        return value.equals(carType);
    }
}
