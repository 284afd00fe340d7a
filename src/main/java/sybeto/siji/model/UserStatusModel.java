/*
 * Holds a single name string, readable only through getName.
 */
package sybeto.siji.model;

public class UserStatusModel {

    private String name;

    public String getName() {
        return name;
    }
}
