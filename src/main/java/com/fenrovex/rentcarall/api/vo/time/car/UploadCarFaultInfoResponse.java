package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 上报车辆问题
 */
public class UploadCarFaultInfoResponse extends BaseResponse {
}
