// Stand-in for Getui's GTCmdMessage (host: Getui push server).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
