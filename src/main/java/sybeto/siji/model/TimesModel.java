/*
 * Holds an id, name, num and valid_time, all as strings; num stays text, so parse it before
 * counting.
 */
package sybeto.siji.model;

public class TimesModel {

    private String id;
    private String name;
    private String num;
    private String valid_time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getValid_time() {
        return valid_time;
    }
}
