package com.fenrovex.rentcarall.api.vo.entity;

/**
 * 集团区域子项
 */
public class GcAreaSub {
}
