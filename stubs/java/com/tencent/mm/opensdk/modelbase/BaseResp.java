// Stand-in for the WeChat OpenSDK's BaseResp (host: WeChat app): WeChat's answer (errCode 0 ok, -1 error,
// -2 cancelled; getType 5 = pay).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
