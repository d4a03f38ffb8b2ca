package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 取消用车申请
 */
public class DeleteByIdRequest extends BaseRequest {
}
