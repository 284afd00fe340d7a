// Stand-in for the Alipay identity-verification SDK's ICallback (host: Alipay verification service).
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> response);
}
