// Stand-in for Getui's GTTransmitMessage (host: Getui push server).
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
