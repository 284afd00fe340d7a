package sybeto.siji.model;

import com.baidu.location.BDLocation;

/**
 * EventBus notice of a new location fix.
 */
public class LocationRefreshEvent {

    private BDLocation location;

    public LocationRefreshEvent(BDLocation location) {
        this.location = location;
    }

    public BDLocation getLocation() {
        return location;
    }
}
