// Stand-in for Xiaomi push's ErrorCode (host: Xiaomi push server).
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
