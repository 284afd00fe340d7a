// Stand-in for the Huawei HMS agent's EnableReceiveNotifyMsgHandler (host: HMS push): 0 is success.
package com.huawei.android.hms.agent.push.handler;

public interface EnableReceiveNotifyMsgHandler {
    void onResult(int rstCode);
}
