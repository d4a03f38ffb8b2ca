package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 上传驾驶证
 */
public class RegisterUploadDrivingResponse extends BaseResponse {
}
