/*
 * Pairs a string id with an int count; both are read-only.
 */
package sybeto.siji.model;

public class UnReadModel {

    private String id;
    private int count;

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }
}
