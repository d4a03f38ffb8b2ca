package com.fenrovex.rentcarall.api.vo.entity;

/**
 * 集团区域
 */
public class GcArea {
}
