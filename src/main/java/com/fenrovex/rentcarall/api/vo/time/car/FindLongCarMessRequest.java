package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 长租请求，查询当前正在租车的信息
 */
public class FindLongCarMessRequest extends BaseRequest {
}
