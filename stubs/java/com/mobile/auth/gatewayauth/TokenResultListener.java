// Stand-in for the Aliyun number-authentication SDK's TokenResultListener (host: carrier gateway).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
