/*
 * Subclasses the igexin SDK's PushService unchanged, giving the app its own service class.
 */
package sybeto.siji.utils;

import com.igexin.sdk.PushService;

public class MyPushService extends PushService {
}
