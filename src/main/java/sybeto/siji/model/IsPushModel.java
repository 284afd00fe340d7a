/*
 * Read-only pair of an id and an is_push flag string.
 */
package sybeto.siji.model;

public class IsPushModel {

    private String is_push;
    private String id;

    public String getIs_push() {
        return is_push;
    }

    public String getId() {
        return id;
    }
}
