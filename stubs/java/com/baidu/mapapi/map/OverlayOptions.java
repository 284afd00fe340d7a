// Stand-in for the Baidu map SDK (host: map renderer): base of the option builders; each makes its overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
