// Stand-in for the Huawei HMS agent's GetTokenHandler (host: HMS push): 0 is success.
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rtnCode);
}
