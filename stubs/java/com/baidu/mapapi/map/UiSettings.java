// Stand-in for the Baidu map SDK (host: map renderer): gesture switches, kept only.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean overlookingGestures = true, allGestures = true;

    UiSettings() {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGestures = enabled;
    }
}
