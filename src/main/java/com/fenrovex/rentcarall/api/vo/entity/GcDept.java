package com.fenrovex.rentcarall.api.vo.entity;

/**
 * 集团部门
 */
public class GcDept {
}
