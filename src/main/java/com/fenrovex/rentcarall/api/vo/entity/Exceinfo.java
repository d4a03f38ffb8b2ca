package com.fenrovex.rentcarall.api.vo.entity;

import java.io.Serializable;

/**
 * 车辆异常信息
 */
public class Exceinfo implements Serializable {
}
