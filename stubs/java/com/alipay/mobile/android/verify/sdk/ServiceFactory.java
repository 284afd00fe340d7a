// Stand-in for the Alipay identity-verification SDK (host: Alipay verification service): the verification is
// never done here, so startService answers resultStatus 6001 (not verified, cancelled); only a test's
// setTestResponse gives another answer.
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {
    private static volatile Map<String, String> testResponse;

    public static ServiceFactory build() {
        return new ServiceFactory();
    }

    /** For tests only: the answer startService gives from now on (null: back to not verified). */
    public static void setTestResponse(Map<String, String> response) {
        testResponse = response;
    }

    /** Verification through the Alipay app when it is installed on the device, else through the SDK's own page. */
    public String getBizCode(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return "FACE_ALIPAY_SDK";
        } catch (PackageManager.NameNotFoundException e) {
            return "FACE_SDK";
        }
    }

    public void startService(Activity activity, Map<String, Object> params, ICallback callback) {
        Map<String, String> response = new HashMap<>();
        if (testResponse != null) response.putAll(testResponse);
        else response.put("resultStatus", "6001");
        callback.onResponse(response);
    }
}
