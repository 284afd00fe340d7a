// Stand-in for the WeChat OpenSDK's BaseReq (host: WeChat app): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
