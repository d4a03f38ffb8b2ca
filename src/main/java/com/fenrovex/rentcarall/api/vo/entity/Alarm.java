package com.fenrovex.rentcarall.api.vo.entity;

import java.io.Serializable;

/**
 * 车辆报警信息
 */
public class Alarm implements Serializable {
}
