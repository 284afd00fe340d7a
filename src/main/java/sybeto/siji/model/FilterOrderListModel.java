/*
 * Serializable record of a double cos and three strings, trip_code, startadd and endadd, each with
 * a getter and setter.
 */
package sybeto.siji.model;

import java.io.Serializable;

public class FilterOrderListModel implements Serializable {

    /**
     * The only numeric field: it defaults to 0.0 when never set, whereas the string fields default
     * to null.
     */
    double cos;
    String trip_code;
    String startadd;
    String endadd;


    public double getCos() {
        return cos;
    }

    public void setCos(double cos) {
        this.cos = cos;
    }

    public String getTrip_code() {
        return trip_code;
    }

    public void setTrip_code(String trip_code) {
        this.trip_code = trip_code;
    }

    public String getStartadd() {
        return startadd;
    }

    public void setStartadd(String startadd) {
        this.startadd = startadd;
    }

    public String getEndadd() {
        return endadd;
    }

    public void setEndadd(String endadd) {
        this.endadd = endadd;
    }
}
