/*
 * Read-only record of one spread entry: its id, two pictures and two times, all strings. It has no
 * setters or constructors, so the fields stay null until filled reflectively.
 */
package sybeto.siji.model;

public class ActItemModel {

    private String spreadId;
    private String firstPic;
    private String secondPic;
    private String first_time;
    private String second_time;

    public String getSpreadId() {
        return spreadId;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public String getSecondPic() {
        return secondPic;
    }

    public String getFirst_time() {
        return first_time;
    }

    public String getSecond_time() {
        return second_time;
    }
}
