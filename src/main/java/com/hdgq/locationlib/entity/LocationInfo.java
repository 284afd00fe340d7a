/*
 * Describes one location result: type, latitude, longitude, time, address, city, district and a
 * list of Record entries as pois. String getters map null or the text "null" to "", and the list
 * getter never returns null.
 */
package com.hdgq.locationlib.entity;

import java.util.ArrayList;
import java.util.List;

public class LocationInfo {
    /**
     * These primitives default to 0, so an unset type, coordinate or time reads as 0 and cannot be
     * told apart from a real zero.
     */
    private int type;
    private double latitude;
    private double longitude;
    private String address;
    private long time;
    private String city;
    private String district;
    private List<Record> pois;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address == null || "null".equals(address.trim()) ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCity() {
        return city == null || "null".equals(city.trim()) ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district == null || "null".equals(district.trim()) ? "" : district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * With no list set, each call makes a new empty list that is not kept, so additions to it
     * vanish until setPois supplies one.
     */
    public List<Record> getPois() {
        return pois == null ? new ArrayList<Record>() : pois;
    }

    public void setPois(List<Record> pois) {
        this.pois = pois;
    }
}
