package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 准备完成，获取车辆停车和充电点个数
 */
public class ChargeOverReadyRequest extends BaseRequest {
}
