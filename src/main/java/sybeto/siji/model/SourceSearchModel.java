/*
 * Serializable set of strings with plain accessors: send and take codes, category, car_type,
 * bus_size, cargo_type, car, and start and end city. No field has an initializer, so any value
 * never set is null.
 */
package sybeto.siji.model;

import java.io.Serializable;

public class SourceSearchModel implements Serializable {

    /**
     * Fields are package-private, so other classes in sybeto.siji.model can read and write them
     * without the accessors.
     */
    String send_code;

    String take_code;

    String category;

    String car_type;

    String bus_size;

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    String startCity;
    String endCity;

    public String getCargo_type() {
        return cargo_type;
    }

    public void setCargo_type(String cargo_type) {
        this.cargo_type = cargo_type;
    }

    String cargo_type;

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    String car;

    public String getSend_code() {
        return send_code;
    }

    public void setSend_code(String send_code) {
        this.send_code = send_code;
    }

    public String getTake_code() {
        return take_code;
    }

    public void setTake_code(String take_code) {
        this.take_code = take_code;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getBus_size() {
        return bus_size;
    }

    public void setBus_size(String bus_size) {
        this.bus_size = bus_size;
    }
}
