// Stand-in for the Aliyun number-authentication SDK's PreLoginResultListener (host: carrier gateway).
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
