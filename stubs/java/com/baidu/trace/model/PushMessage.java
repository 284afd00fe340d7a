// Stand-in for the Baidu trace (Yingyan) SDK (host: trace service): a message pushed by the service (none arrives here).
package com.baidu.trace.model;

public class PushMessage {
}
