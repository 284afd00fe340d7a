/*
 * Invitation row from an enterprise: list id, enterprise name, type, status and creation time, all
 * strings.
 */
package sybeto.siji.model;

public class EntInviteListModel {

    private String list_id;
    private String enterprise_name;
    private String type;
    private String status;
    private String create_time;

    public String getList_id() {
        return list_id;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status is the only writable field, so a row's status can be changed in place.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }
}
