// Plain stand-in for the WeChat OpenSDK's response base (errCode 0 ok, -2 cancelled).
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
}
