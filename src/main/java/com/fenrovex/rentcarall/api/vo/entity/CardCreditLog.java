package com.fenrovex.rentcarall.api.vo.entity;

/**
 * 信用记录
 */
public class CardCreditLog {
}
