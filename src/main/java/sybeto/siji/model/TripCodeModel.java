/*
 * Serializable holder for a single trip_code string, read and written through one plain getter and
 * setter.
 */
package sybeto.siji.model;

import java.io.Serializable;

public class TripCodeModel implements Serializable{
    String  trip_code;

    public String getTrip_code() {
        return trip_code;
    }

    public void setTrip_code(String trip_code) {
        this.trip_code = trip_code;
    }
}
