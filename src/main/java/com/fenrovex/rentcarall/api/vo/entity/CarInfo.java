package com.fenrovex.rentcarall.api.vo.entity;

import java.io.Serializable;

/**
 * 车辆信息
 */
public class CarInfo implements Serializable {
}
