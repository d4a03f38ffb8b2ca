// Stand-in for WeChat SDK's BaseResp: the WeChat app's answer (errCode 0 ok, -1 failed, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
