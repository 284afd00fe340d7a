/*
 * Serializable vehicle choice built by one of two constructors, each filling a separate group of
 * fields. An instance from one constructor keeps the other group unset until the setters fill it.
 */
package sybeto.siji.model;

import java.io.Serializable;

/**
 * The vehicle type picked at registration: type, category ("1" small, "2" large truck) and length
 * as the backend takes them; name, lengthInfo, res and id describe the entry in CarTypeActivity.
 */
public class CarModel implements Serializable {

    private String name;
    private String lengthInfo;
    private int res;
    private int id;
    private String type;
    private String category;
    private String length;

    /**
     * Display constructor: type, category and length stay null.
     */
    public CarModel(String name, String lengthInfo, int res, int id) {
        this.name = name;
        this.lengthInfo = lengthInfo;
        this.res = res;
        this.id = id;
    }

    /**
     * Backend constructor; note the argument order is length, category, type. name and lengthInfo
     * stay null, and res and id stay 0.
     */
    public CarModel(String length, String category, String type) {
        this.length = length;
        this.category = category;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLengthInfo() {
        return lengthInfo;
    }

    public int getRes() {
        return res;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }
}
