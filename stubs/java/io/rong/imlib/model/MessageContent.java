// Stand-in for RongCloud IMLib's MessageContent (host: IM server SDK): the body of a message.
package io.rong.imlib.model;

public abstract class MessageContent {
    // No burn-after-reading messages are sent or received here.
    public boolean isDestruct() {
        return false;
    }
}
