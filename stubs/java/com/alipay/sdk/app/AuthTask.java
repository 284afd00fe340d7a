// Stand-in for the Alipay SDK's AuthTask (host: Alipay app): the authorisation is never given here, so
// authV2 answers resultStatus 6001 (cancelled); only a test's setTestResult gives another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static volatile Map<String, String> testResult;

    public AuthTask(Activity activity) {
    }

    /** For tests only: the answer authV2 gives from now on (null: back to not authorised). */
    public static void setTestResult(Map<String, String> result) {
        testResult = result;
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return testResult != null ? new HashMap<>(testResult) : PayTask.notDone();
    }
}
