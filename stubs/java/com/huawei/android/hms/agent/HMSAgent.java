// Stand-in for the Huawei HMS agent (host: HMS Core / HMS push): after init, connect and the push
// requests answer success (0); before init, HMSAGENT_NO_INIT (-1000). HMS hands the push token only to a
// HMS PushReceiver, which the app does not have, so no token is delivered.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HMSAgent {
    private static final int HMSAGENT_SUCCESS = 0;
    private static final int HMSAGENT_NO_INIT = -1000;
    private static boolean initialised;

    public static boolean init(Application app) {
        initialised = true;
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(initialised ? HMSAGENT_SUCCESS : HMSAGENT_NO_INIT);
    }

    public static class Push {
        public static void getToken(GetTokenHandler handler) {
            handler.onResult(initialised ? HMSAGENT_SUCCESS : HMSAGENT_NO_INIT);
        }

        public static void enableReceiveNotifyMsg(boolean enable, EnableReceiveNotifyMsgHandler handler) {
            handler.onResult(initialised ? HMSAGENT_SUCCESS : HMSAGENT_NO_INIT);
        }
    }
}
