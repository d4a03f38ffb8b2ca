package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 鸣笛找车
 */
public class SendHonkingResponse extends BaseResponse {
}
