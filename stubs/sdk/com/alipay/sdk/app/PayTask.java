// Stand-in for Alipay SDK's PayTask: no Alipay here, so every payment answers "6001" (cancelled), unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    // stand-in addition: the resultStatus payV2 answers; only tests set it (e.g. "9000" paid)
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(resultStatus) ? "用户中途取消" : "");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
