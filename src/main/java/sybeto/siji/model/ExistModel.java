/*
 * Read-only holder of one status string, null when unset.
 */
package sybeto.siji.model;

public class ExistModel {

    private String status;

    public String getStatus() {
        return status;
    }
}
