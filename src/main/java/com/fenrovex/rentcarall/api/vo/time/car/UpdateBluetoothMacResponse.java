package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 更新车辆蓝牙地址
 */
public class UpdateBluetoothMacResponse extends BaseResponse {
}
