// Stand-in for Getui's GTNotificationMessage (host: Getui push server).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
