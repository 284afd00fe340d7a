/*
 * Read-only search result: name and address text, a nested coordinate pair, and a list of child
 * places that each give a uid and a display name.
 */
package sybeto.siji.model;

import java.util.List;

/**
 * A place found by the backend's map search, with its sub-places (gates, buildings) in children.
 */
public class BaiduSearch {

    private String name;
    private String address;
    private String addressFormat;
    /**
     * Null when the result carries no location, so check it before reading lat and lng.
     */
    private LocationBean location;
    /**
     * Null rather than empty when unset, so guard it before iterating.
     */
    private List<ChildrenBean> children;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressFormat() {
        return addressFormat;
    }

    public LocationBean getLocation() {
        return location;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public static class LocationBean {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    public static class ChildrenBean {
        private String uid;
        private String show_name;

        public String getUid() {
            return uid;
        }

        public String getShow_name() {
            return show_name;
        }
    }
}
