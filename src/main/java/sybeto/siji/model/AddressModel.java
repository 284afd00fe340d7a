/*
 * Mutable value object for one stop, built from a code path, city and address and completed
 * through setters. getLatLng and getContactFormat derive the map point and the contact line from
 * its fields.
 */
package sybeto.siji.model;

import com.baidu.mapapi.model.LatLng;

import cn.lansabex.core.utils.StringUtils;

import java.io.Serializable;

/**
 * One stop of a route (start, end or a stop between). Sent to the backend as part of a route
 * array, so the field names are the JSON keys.
 */
public class AddressModel implements Serializable {

    private String province;
    private String city;
    private String county;
    private String address;
    private String codePath;
    private String countyCode;
    private String addressFormat;
    private String orderAddress;
    private String name;
    private String mobile;
    private double lat;
    private double lng;

    /**
     * Leaves lat and lng at 0.0 and every other string null until set.
     */
    public AddressModel(String codePath, String city, String address) {
        this.codePath = codePath;
        this.city = city;
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCodePath() {
        return codePath;
    }

    public void setCodePath(String codePath) {
        this.codePath = codePath;
    }

    /**
     * countyCode, addressFormat, orderAddress, name and mobile have no setters, so in Java code
     * they keep whatever deserialisation put there, or null.
     */
    public String getCountyCode() {
        return countyCode;
    }

    public String getAddressFormat() {
        return addressFormat;
    }

    public String getOrderAddress() {
        return orderAddress;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    // "name mobile", or the mobile alone without a name; "" without a mobile
    public String getContactFormat() {
        if (StringUtils.isEmpty(mobile)) return "";
        return StringUtils.isEmpty(name) ? mobile : name + " " + mobile;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Builds a new LatLng from the current fields on each call; with no coordinates set, the point
     * is (0, 0).
     */
    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }
}
