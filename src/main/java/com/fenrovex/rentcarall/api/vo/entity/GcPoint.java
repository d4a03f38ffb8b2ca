package com.fenrovex.rentcarall.api.vo.entity;

/**
 * 集团定点
 */
public class GcPoint {
}
