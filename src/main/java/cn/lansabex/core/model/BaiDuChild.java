/*
 * Read-only place detail holding a nested Location whose latitude and longitude are strings, so
 * callers must parse them before use.
 */
package cn.lansabex.core.model;

/**
 * 地点详情（百度地点检索 uid 查询）
 */
public class BaiDuChild {

    private Location location;

    public Location getLocation() {
        return location;
    }

    public static class Location {
        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
