package com.fenrovex.rentcarall.api.vo.entity;

import java.io.Serializable;

/**
 * 行程报告
 */
public class Drivereport implements Serializable {
}
