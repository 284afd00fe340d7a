// Stand-in for vivo push's UnvarnishedMessage (host: vivo push server): a pass-through message.
package com.vivo.push.model;

public class UnvarnishedMessage {
}
