// Stand-in for the Alipay payment SDK's PayTask (host: Alipay app / payment server): the payment is never
// made here, so payV2 answers resultStatus 6001 (not paid, cancelled); only a test's setTestResult gives
// another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile Map<String, String> testResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer payV2 gives from now on (null: back to unpaid). */
    public static void setTestResult(Map<String, String> result) {
        testResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return testResult != null ? new HashMap<>(testResult) : notDone();
    }

    /** The SDK version whose API this stand-in mirrors. */
    public String getVersion() {
        return "15.8.12";
    }

    static Map<String, String> notDone() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
