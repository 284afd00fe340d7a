// Stand-in for the Baidu trace (Yingyan) SDK (host: trace service): custom attributes for packed track points.
package com.baidu.trace.model;

import java.util.Map;

public interface OnCustomAttributeListener {
    Map<String, String> onTrackAttributeCallback();

    Map<String, String> onTrackAttributeCallback(long locTime);
}
