/*
 * Holds the box's status values; analyseGps fills them as unsigned bytes in the range 0–255, and a
 * field whose query item was not in the reply keeps its default of 0.
 */
package com.fenrovex.rentcarall.util.car;

/**
 * 车辆状态（蓝牙点名应答或服务器返回）
 */
public class Gps {
    private int chargeS;//充电状态 0 未充电
    private int acc;//点火状态 1 已点火
    private int door;//车门 1 打开
    private int centerLock;//中控锁 0 未锁
    /**
     * Comes from a single byte, so it ranges from 0 to 255.
     */
    private int speed;//车速 km/h

    public int getChargeS() {
        return chargeS;
    }

    public void setChargeS(int chargeS) {
        this.chargeS = chargeS;
    }

    public int getAcc() {
        return acc;
    }

    public void setAcc(int acc) {
        this.acc = acc;
    }

    public int getDoor() {
        return door;
    }

    public void setDoor(int door) {
        this.door = door;
    }

    public int getCenterLock() {
        return centerLock;
    }

    public void setCenterLock(int centerLock) {
        this.centerLock = centerLock;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
