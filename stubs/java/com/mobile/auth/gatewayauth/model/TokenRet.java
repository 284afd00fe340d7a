// Stand-in for the Aliyun number-authentication SDK's TokenRet (host: carrier gateway): the JSON answer
// {code, msg, token} the listeners receive.
package com.mobile.auth.gatewayauth.model;

public class TokenRet {
    public String code;
    public String msg;
    public String token;

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
