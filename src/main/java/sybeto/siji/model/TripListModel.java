package sybeto.siji.model;

import java.util.List;

/**
 * city and county hold one entry per stop: the first is the start and the last the end.
 */
public class TripListModel {

    private String trip_code;
    private String send_time;
    private List<String> city;
    private List<String> county;
    private String num;
    private String status;
    private String is_dead;

    public String getTrip_code() {
        return trip_code;
    }

    public String getSend_time() {
        return send_time;
    }

    public List<String> getCity() {
        return city;
    }

    public List<String> getCounty() {
        return county;
    }

    public String getNum() {
        return num;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_dead() {
        return is_dead;
    }
}
