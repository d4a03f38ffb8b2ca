package com.fenrovex.rentcarall.api.vo.group.gcd;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 集团还车
 */
public class ReturnCarResponse extends BaseResponse {
}
