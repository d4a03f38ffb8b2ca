// Stand-in for WeChat SDK's PayResp: WeChat Pay's answer, type 5.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return 5;
    }
}
