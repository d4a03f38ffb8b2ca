package com.fenrovex.rentcarall.api.vo.group.gcd;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 集团可用车辆
 */
public class ListCanUseCarResponse extends BaseResponse {
}
